/*
 * Search response that bundles the position search with recommended functions.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class SearchBean extends BaseResponse {
    public SearchResults results;
}
