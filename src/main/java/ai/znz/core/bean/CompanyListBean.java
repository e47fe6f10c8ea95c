package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class CompanyListBean extends BaseResultBean {
    public CompanyListResults results;
}
