package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class ConfigBean extends BaseResultBean {
    public ConfigResults results;
}
