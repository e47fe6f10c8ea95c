package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class HomeIndexBean extends BaseResultBean {
    public HomeIndexResults results;
}
