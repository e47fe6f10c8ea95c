package ai.znz.core.bean;

/**
 * 公司行业对象
 */
public class CompanyIndustry {
    /**
     * CompanyWrapper.parser joins these names into one string.
     */
    public String id;// 行业id
    public String name;// 行业名称
}
