/*
 * Position detail response whose results hold the position view and its recommendations.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class PositionDetailBean extends BaseResponse {
    public PositionDetailResults results;
}
