/*
 * Search response whose results hold positions, paging and match counts.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

/**
 * 职位JDList
 */
public class Search extends BaseResponse {
    public PositionListResults results;

}
