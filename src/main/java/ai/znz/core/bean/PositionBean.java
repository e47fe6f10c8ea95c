package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class PositionBean extends BaseResultBean {
    public Position results;
}
