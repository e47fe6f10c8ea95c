/*
 * A response wrapper for a photo upload, carrying a single string result.
 */
package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

public class UpLoadPhotoBean extends BaseResponse {
    public String results;
}
