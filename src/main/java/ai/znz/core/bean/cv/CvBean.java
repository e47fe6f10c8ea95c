/*
 * A response wrapper whose results field holds a CvResults containing one resume.
 */
package ai.znz.core.bean.cv;

import com.obrodor.lib.network.BaseResponse;

public class CvBean extends BaseResponse {
    public CvResults results;

}
