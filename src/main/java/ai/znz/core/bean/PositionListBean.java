package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class PositionListBean extends BaseResultBean {
    public PositionListResults results;
}
