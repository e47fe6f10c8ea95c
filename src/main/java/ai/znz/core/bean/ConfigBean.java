/*
 * Config response whose results carry search filters and the latest version.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class ConfigBean extends BaseResponse {
    public ConfigResults results;
}
