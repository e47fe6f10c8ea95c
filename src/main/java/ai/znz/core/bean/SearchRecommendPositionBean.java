/*
 * Response whose results hold the list of recommended position names.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class SearchRecommendPositionBean extends BaseResponse {
    public SearchRecommendPositionResults results;
}
