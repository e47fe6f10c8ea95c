package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

/**
 * 搜索建议词
 */
public class SearchSugggestBean extends BaseResultBean {
    public SuggestResults results;
}
