/*
 * A response wrapper whose results field holds a list of CareerTalk entries.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

import java.util.List;

public class TalkArticleBean extends BaseResponse {

    public List<CareerTalk> results;

}
