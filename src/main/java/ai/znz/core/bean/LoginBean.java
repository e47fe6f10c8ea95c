/*
 * Login response whose results carry the signed-in user's account details.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class LoginBean extends BaseResponse {
    public LoginResult results;
}
