/*
 * Position list response whose results hold positions, paging and match counts.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class PositionListBean extends BaseResponse {
    public PositionListResults results;
}
