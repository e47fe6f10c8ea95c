package ai.znz.core.bean.cv;

import com.obrodor.lib.bean.BaseBean;

public class CvBean extends BaseBean {
    public CvResults results;

}
