/*
 * Response whose results hold the list of recommended functions.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class RecommendFunctionBean extends BaseResponse {
    public RecommendFunctionResult results;
}
