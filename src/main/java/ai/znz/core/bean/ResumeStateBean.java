package ai.znz.core.bean;

import com.obrodor.lib.network.BaseResponse;

/**
 * App检查该用户是否完善简历API
 */
public class ResumeStateBean extends BaseResponse {
}
