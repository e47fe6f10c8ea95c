package ai.znz.core.bean;

import java.util.List;

/**
 * company对象,用于接口返回
 */
public class Company {

    /**
     * Raw company as returned; CompanyWrapper.parser flattens it for display.
     */
    public String id;// 公司id
    public String name;// 公司名称
    public String shortName;// 公司简称
    public String logo;// logo url
    public String description;// 公司简介
    public String scale;// 公司规模
    public String pre_corporation_name;// 原公司名称
    public String address;// 公司地址
    public String financing;// 公司融资信息
    public List<CompanyIndustry> industry;// 公司行业
    public String uid;// 后台用户id
}
