package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseBean;

public class UpLoadPhotoBean extends BaseBean {
    public String results;
}
