package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class PositionDetailBean extends BaseResultBean {
    public PositionDetailResults results;
}
