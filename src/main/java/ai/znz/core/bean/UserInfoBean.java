/*
 * A response wrapper whose results field carries a LoginResult.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class UserInfoBean extends BaseResponse {
    public LoginResult results;
}
