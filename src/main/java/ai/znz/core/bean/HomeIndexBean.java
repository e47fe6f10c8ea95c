package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

/**
 * Home index response whose results bundle articles, companies and positions.
 */
public class HomeIndexBean extends BaseResponse {
    public HomeIndexResults results;
}
