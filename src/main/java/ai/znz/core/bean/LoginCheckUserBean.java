/*
 * Response whose results is a bare int, not a nested object.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

/**
 * 查询用户是否是已有用户
 */
public class LoginCheckUserBean extends BaseResponse {
    public int results;
}
