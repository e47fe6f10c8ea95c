package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class SpeedResumeRecommendBean extends BaseResultBean {
    public SpeedResumeRecommendResults results;
}
