package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

/**
 * 查询用户是否是已有用户
 */
public class LoginCheckUserBean extends BaseResultBean {
    public int results;
}
