package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class SearchRecommendBean extends BaseResultBean {
    public SearchRecommendResults results;
}
