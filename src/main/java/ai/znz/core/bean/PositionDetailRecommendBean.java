package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class PositionDetailRecommendBean extends BaseResultBean {
    public PositionListResults results;
}
