/*
 * Response whose results field is a plain string.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

/**
 * app端传工作经验,前端保存成功结果
 */
public class SaveExpSucBean extends BaseResponse {
    public String results;
}
