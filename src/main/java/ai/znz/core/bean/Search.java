package ai.znz.core.bean;

import com.obrodor.lib.bean.BaseResultBean;

/**
 * 职位JDList
 */
public class Search extends BaseResultBean {
    public PositionListResults results;

}
