package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class LoginBean extends BaseResultBean {
    public LoginResult results;
}
