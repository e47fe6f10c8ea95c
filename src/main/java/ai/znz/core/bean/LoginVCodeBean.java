/*
 * Response type with no fields of its own, so only the BaseResponse fields are read.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class LoginVCodeBean extends BaseResponse {

}
