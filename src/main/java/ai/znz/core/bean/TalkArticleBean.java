package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseBean;

import java.util.List;

public class TalkArticleBean extends BaseBean {

    public List<CareerTalk> results;

}
