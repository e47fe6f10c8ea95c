/*
 * Simplified company view, built either from a server Company through parser or from a database
 * row through read, and turned back into row values by save. parser normalizes the display name,
 * the logo URL and the industry text. read and save share one set of column names. address is
 * filled by parser but is neither written by save nor set by read, so a row read back has a null
 * address.
 */
package ai.znz.core.bean;

import ai.znz.core.api.ApiConfig;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 简化公司信息
 */
public class CompanyWrapper implements Serializable {
    private static final long serialVersionUID = 8821011015693754134L;
    public String id;// 公司id
    public String name;// 公司名称
    public String logo;// 公司logo
    public String size;// 公司规模
    public String industry;// 公司行业
    public String preName;// 原公司名称
    public String address;// 公司地址
    public String tobUid;// 后台用户id

    public static CompanyWrapper parser(Company company) {
        CompanyWrapper companyWrapper = new CompanyWrapper();
        companyWrapper.id = company.id;
        // Prefers the short name; a null or empty shortName falls back to the full name.
        if (!TextUtils.isEmpty(company.shortName)) {
            companyWrapper.name = company.shortName;
        } else {
            companyWrapper.name = company.name;
        }
        companyWrapper.size = company.scale;
        // A logo that does not start with http gets ApiConfig.SCHEME prepended. A null or empty
        // logo becomes an empty string rather than null.
        if (!TextUtils.isEmpty(company.logo)) {
            if (company.logo.startsWith("http") || company.logo.startsWith("https")) {
                companyWrapper.logo = company.logo;
            } else {
                companyWrapper.logo = ApiConfig.SCHEME + company.logo;
            }
        } else {
            companyWrapper.logo = "";
        }
        // Joins industry names with the 、 separator. For names A and B the builder holds 、A、B, and
        // substring(1) drops the leading separator to give A、B. With a null or empty list the
        // field stays null.
        if (company.industry != null && company.industry.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (CompanyIndustry companyIndustry : company.industry) {
                sb.append("、").append(companyIndustry.name);
            }
            companyWrapper.industry = sb.substring(1);
        }
        companyWrapper.preName = company.pre_corporation_name;
        companyWrapper.address = company.address;
        companyWrapper.tobUid = company.uid;
        return companyWrapper;
    }

    public static CompanyWrapper read(Cursor cr) {
        CompanyWrapper company = new CompanyWrapper();
        company.id = cr.getString(cr.getColumnIndex("company_id"));
        company.name = cr.getString(cr.getColumnIndex("company_name"));
        company.logo = cr.getString(cr.getColumnIndex("company_logo"));
        company.size = cr.getString(cr.getColumnIndex("size"));
        company.industry = cr.getString(cr.getColumnIndex("industry"));
        company.preName = cr.getString(cr.getColumnIndex("pre_name"));
        company.tobUid = cr.getString(cr.getColumnIndex("tob_user_id"));
        return company;
    }

    public static ContentValues save(CompanyWrapper company) {
        ContentValues values = new ContentValues();
        values.put("company_id", company.id);
        values.put("company_name", company.name);
        values.put("company_logo", company.logo);
        values.put("size", company.size);
        values.put("industry", company.industry);
        values.put("pre_name", company.preName);
        values.put("tob_user_id", company.tobUid);
        return values;
    }
}
