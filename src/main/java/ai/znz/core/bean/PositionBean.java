/*
 * Response whose results is a single Position object.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class PositionBean extends BaseResponse {
    public Position results;
}
