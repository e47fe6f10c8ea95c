/*
 * Describes a resume's job expectation section: position, cities and salary. Every field carries
 * CheckField with flags 33.
 */
package ai.znz.core.bean.cv;

import com.obrodor.lib.check.CheckField;

import java.io.Serializable;

public class CvExpect implements Serializable, Cloneable {
    /**
     * 期望职位，类型：string
     */
    @CheckField(flags = 33)
    public String expect_position_name;
    /**
     * 期望城市（选项为全国城市列表可多选），类型：枚举型-多选，选项：全国城市列表
     */
    @CheckField(flags = 33)
    public String expect_city_ids;
    /**
     * 期望工资金额-从（/月），类型：单位：千元，工资，例 15
     */
    @CheckField(flags = 33)
    public String expect_salary_from;
    /**
     * 期望工资，类型：string，枚举 例：“月薪 15K”
     */
    @CheckField(flags = 33)
    public String expect_salary_month;

    /**
     * All fields are Strings, so the shallow copy from super.clone is independent of the original.
     */
    @Override
    public CvExpect clone() throws CloneNotSupportedException {
        return (CvExpect) super.clone();
    }
}
