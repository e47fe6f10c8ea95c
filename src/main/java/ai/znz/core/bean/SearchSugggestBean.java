/*
 * Suggestion response whose results are held in a SuggestResults object.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

/**
 * 搜索建议词
 */
public class SearchSugggestBean extends BaseResponse {
    public SuggestResults results;
}
