/*
 * Filter option lists from config for experience, monthly, degree, company size and industry.
 */
package ai.znz.core.bean;

import java.util.List;

public class SearchFilter {
    public List<FilterBean> filter_workexperience;
    public List<FilterBean> filter_monthly;
    public List<FilterBean> filter_degree;
    public List<FilterBean> filter_corporation_size;
    public List<FilterBean> filter_industry;
}
