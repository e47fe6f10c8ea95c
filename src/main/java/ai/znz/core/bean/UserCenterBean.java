package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseBean;

public class UserCenterBean extends BaseBean {
    public UserCenterResults results;

}
