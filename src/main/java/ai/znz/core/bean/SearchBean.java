package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

public class SearchBean extends BaseResultBean {
    public SearchResults results;
}
