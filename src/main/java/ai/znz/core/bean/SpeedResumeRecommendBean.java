/*
 * Response whose results hold a list of recommended raw positions.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class SpeedResumeRecommendBean extends BaseResponse {
    public SpeedResumeRecommendResults results;
}
