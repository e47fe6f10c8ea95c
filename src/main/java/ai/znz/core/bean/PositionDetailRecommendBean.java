/*
 * Response that carries recommended positions as a position list result.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class PositionDetailRecommendBean extends BaseResponse {
    public PositionListResults results;
}
