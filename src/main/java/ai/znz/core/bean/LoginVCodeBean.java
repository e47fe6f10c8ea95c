package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class LoginVCodeBean extends BaseResultBean {

}
