package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

/**
 * App检查该用户是否完善简历API
 */
public class ResumeStateBean extends BaseResultBean {
}
