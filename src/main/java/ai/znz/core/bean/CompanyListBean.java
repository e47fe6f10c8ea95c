/*
 * Company list response whose results hold the companies from the server.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class CompanyListBean extends BaseResponse {
    public CompanyListResults results;
}
