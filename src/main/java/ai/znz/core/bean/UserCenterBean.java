/*
 * A response wrapper whose results hold the resume used by UserAccount.fromServer.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class UserCenterBean extends BaseResponse {
    public UserCenterResults results;

}
