package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

/**
 * app端传工作经验,前端保存成功结果
 */
public class SaveExpSucBean extends BaseResultBean {
    public String results;
}
