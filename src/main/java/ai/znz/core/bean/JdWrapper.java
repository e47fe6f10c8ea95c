/*
 * Simplified job position view, used for display and for a local table. parser flattens a server
 * Position and its nested company into display-ready strings. It formats salary and work
 * experience through getSalary and getWorkExp, which use app string resources, and turns the
 * interview rate into a whole percentage. save and read map the same position and company columns
 * and store booleans as 1 or 0. Only a subset of fields is stored, so description, sourceUrl and
 * the resume flags come back unset from read.
 */
package ai.znz.core.bean;

import ai.znz.core.R;

import com.obrodor.lib.AppContext;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 简化职位信息
 */
public class JdWrapper implements Serializable {
    private static final long serialVersionUID = -8438370971485486508L;
    public String id;// 职位id
    public String name;// 职位名称
    public String salary;// 职位月薪范围
    public String location;// 工作地点
    public String address;// 地址
    public String workYear;// 工作经验
    public String degree;// 学历要求
    public CompanyWrapper company;// 公司信息详情
    public String companyId;// 公司id
    public long updateTime;// 更新时间(秒)
    public int interviewProbability;// 面试邀约率
    public boolean isExternal;// 是否是外部职位
    public String sourceUrl;// 职位来源url
    public String source; // 职位来源
    public String requirement;// 职位要求
    public String description;// 职位描述
    public boolean hasResume;// 是否投递过简历
    public boolean hasCompleteResume;// 简历是否完整
    public boolean hasInterviewRate;// 是否有面试率
    public boolean hasApplied;// 是否曾经申请过该职位
    public String tobUserId;// 后台用户id

    /**
     * jd.corporation_info must be non-null, because CompanyWrapper.parser reads its fields
     * straight away.
     */
    public static JdWrapper parser(Position jd) {
        JdWrapper jdWrapper = new JdWrapper();
        jdWrapper.company = CompanyWrapper.parser(jd.corporation_info);

        jdWrapper.name = jd.name;
        jdWrapper.id = jd.id;
        jdWrapper.salary = getSalary(jd.salary_begin, jd.salary_end);
        jdWrapper.degree = jd.degrees_detail;
        // The above flag is true only when experience_above is exactly the string Y; a null value
        // counts as false.
        jdWrapper.workYear = getWorkExp(jd.experience_begin, jd.experience_end, "Y".equals(jd.experience_above));
        // Location comes from the first source that has a value: info.workplace, then the name of
        // the first workplace entry, then the plain workplace string. If none has a value,
        // location stays null.
        if (jd.info != null && !TextUtils.isEmpty(jd.info.workplace)) {
            jdWrapper.location = jd.info.workplace;
        } else if (jd.workplace != null && jd.workplace.size() > 0) {
            jdWrapper.location = jd.workplace.get(0).name;
        } else if (!TextUtils.isEmpty(jd.workplaceString)) {
            jdWrapper.location = jd.workplaceString;
        }
        jdWrapper.companyId = jd.corporation_id;
        jdWrapper.updateTime = jd.refreshed_at;

        // Any positive is_external_position marks the position as external.
        jdWrapper.isExternal = jd.is_external_position > 0;
        // The rate is used only when it is marked complete. It is scaled by 100 and truncated, so
        // 0.756 gives 75. Otherwise hasInterviewRate is false and interviewProbability stays 0.
        if (jd.interview_rate != null && jd.interview_rate.is_completed) {
            jdWrapper.hasInterviewRate = true;
            double rate = jd.interview_rate.rate;
            jdWrapper.interviewProbability = (int) (rate * 100.0);
        } else {
            jdWrapper.hasInterviewRate = false;
        }
        jdWrapper.source = jd.source_name;
        jdWrapper.sourceUrl = jd.source_url;
        jdWrapper.description = jd.description;
        jdWrapper.requirement = jd.requirement;
        // Without deliver_info the three resume flags keep their default of false.
        if (jd.deliver_info != null) {
            DeliverInfo deliverInfo = jd.deliver_info;
            jdWrapper.hasApplied = deliverInfo.deliver;
            jdWrapper.hasResume = deliverInfo.has_resume;
            jdWrapper.hasCompleteResume = deliverInfo.is_completed;
        }
        jdWrapper.tobUserId = jd.user_id;
        return jdWrapper;
    }

    /**
     * company must be non-null. Its name, logo, size, industry and previous name are stored in
     * flat columns next to the position, and company_id comes from companyId.
     */
    public static ContentValues save(JdWrapper position) {
        ContentValues values = new ContentValues();
        values.put("position_id", position.id);
        values.put("position_name", position.name);
        values.put("salary", position.salary);
        values.put("location", position.location);
        values.put("work_year", position.workYear);
        values.put("degree", position.degree);
        values.put("update_time", position.updateTime);
        values.put("interview_probability", position.interviewProbability);
        // Booleans are written as 1 or 0, and read treats any value above 0 as true.
        values.put("has_interview_rate", position.hasInterviewRate ? 1 : 0);
        values.put("is_external", position.isExternal ? 1 : 0);
        values.put("company_id", position.companyId);
        values.put("company_name", position.company.name);
        values.put("company_logo", position.company.logo);
        values.put("company_size", position.company.size);
        values.put("industry", position.company.industry);
        values.put("company_pre_name", position.company.preName);
        return values;
    }

    /**
     * 获取JD对应的薪资
     */
    public static String getSalary(int begin, int end) {
        // Builds the salary in K. If both bounds are 0 or less, it returns the
        // position_salary_face string. If one bound is positive, it returns that bound alone.
        // Equal bounds give a single value, and anything else gives a range. For example, (10, 20)
        // gives 10-20K, (0, 15) gives 15K and (8, 8) gives 8K.
        if (begin <= 0) {
            if (end <= 0) {
                return AppContext.getContext().getString(R.string.position_salary_face);
            } else {
                return end + "K";
            }
        }
        if (end <= 0) {
            return begin + "K";
        } else {
            if (begin == end) {
                return begin + "K";
            } else {
                return begin + "-" + end + "K";
            }
        }
    }

    /**
     * Rebuilds a position from a row written by save and creates a CompanyWrapper from the flat
     * company columns. The company id is copied from the position's company_id.
     */
    public static JdWrapper read(Cursor cursor) {
        JdWrapper jdWrapper = new JdWrapper();
        jdWrapper.id = cursor.getString(cursor.getColumnIndex("position_id"));
        jdWrapper.name = cursor.getString(cursor.getColumnIndex("position_name"));
        jdWrapper.salary = cursor.getString(cursor.getColumnIndex("salary"));
        jdWrapper.location = cursor.getString(cursor.getColumnIndex("location"));
        jdWrapper.workYear = cursor.getString(cursor.getColumnIndex("work_year"));
        jdWrapper.degree = cursor.getString(cursor.getColumnIndex("degree"));
        jdWrapper.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        jdWrapper.interviewProbability = cursor.getInt(cursor.getColumnIndex("interview_probability"));
        jdWrapper.hasInterviewRate = cursor.getInt(cursor.getColumnIndex("has_interview_rate")) > 0;
        jdWrapper.isExternal = cursor.getInt(cursor.getColumnIndex("is_external")) > 0;

        jdWrapper.companyId = cursor.getString(cursor.getColumnIndex("company_id"));
        jdWrapper.company = new CompanyWrapper();
        jdWrapper.company.id = jdWrapper.companyId;
        jdWrapper.company.name = cursor.getString(cursor.getColumnIndex("company_name"));
        jdWrapper.company.logo = cursor.getString(cursor.getColumnIndex("company_logo"));
        jdWrapper.company.size = cursor.getString(cursor.getColumnIndex("company_size"));
        jdWrapper.company.industry = cursor.getString(cursor.getColumnIndex("industry"));
        jdWrapper.company.preName = cursor.getString(cursor.getColumnIndex("company_pre_name"));
        return jdWrapper;
    }

    /**
     * When begin is 0, an end above 0 fills the below template with end; otherwise the result is
     * the position_work_exp_no string. When begin is not 0 and end is at most begin, the result is
     * begin years, and above wraps that text in the above template. A larger end gives a range, so
     * (3, 5) passes 3-5 to lib_year_suffix.
     */
    public static String getWorkExp(int begin, int end, boolean above) {
        String exp;
        if (begin == 0) {
            if (end > 0) {
                exp = AppContext.getContext().getString(R.string.position_work_exp_below, end);
            } else {
                exp = AppContext.getContext().getString(R.string.position_work_exp_no);
            }
        } else {
            if (end <= begin) {
                exp = AppContext.getContext().getString(R.string.lib_year_suffix, String.valueOf(begin));
                if (above) {
                    exp = AppContext.getContext().getString(R.string.position_work_exp_above, exp);
                }
            } else {
                exp = AppContext.getContext().getString(R.string.lib_year_suffix, begin + "-" + end);
            }
        }
        return exp;
    }
}
