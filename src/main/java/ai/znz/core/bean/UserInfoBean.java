package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseBean;

public class UserInfoBean extends BaseBean {
    public LoginResult results;
}
