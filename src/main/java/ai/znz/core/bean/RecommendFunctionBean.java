package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class RecommendFunctionBean extends BaseResultBean {
    public RecommendFunctionResult results;
}
