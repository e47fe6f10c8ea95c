/*
 * Auto-complete response whose results object sits on top of BaseResponse.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

/**
 * 自动补全
 */
public class AutoCompleteBean extends BaseResponse {
    public AutoCompleteResults results;
}
