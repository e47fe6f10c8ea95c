package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class SearchRecommendPositionBean extends BaseResultBean {
    public SearchRecommendPositionResults results;
}
