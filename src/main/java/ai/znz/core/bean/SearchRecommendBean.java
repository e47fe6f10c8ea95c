/*
 * Response whose results hold recommended companies and recommended positions.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class SearchRecommendBean extends BaseResponse {
    public SearchRecommendResults results;
}
