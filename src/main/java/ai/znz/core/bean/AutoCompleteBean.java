package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

/**
 * 自动补全
 */
public class AutoCompleteBean extends BaseResultBean {
    public AutoCompleteResults results;
}
