/*
 * Describes one education entry in a resume: school, dates, degree, discipline and an ongoing
 * marker. Every field except _id carries CheckField with flags 5.
 */
package ai.znz.core.bean.cv;

import com.obrodor.lib.check.CheckField;

import java.io.Serializable;

public class CvEducation implements Serializable, Cloneable {
    /**
     * Entry id; it has no CheckField annotation.
     */
    public String _id;

    /**
     * 学校，类型：string
     */
    @CheckField(flags = 5)
    public String school_name;

    /**
     * 入学时间(stime)，类型：string，date
     */
    @CheckField(flags = 5)
    public String start_time;
    /**
     * 毕业时间(etime)，类型：string，date
     */
    @CheckField(flags = 5)
    public String end_time;
    /**
     * 学历，类型：枚举型-单选，选项：中专，高中，大专，本科，硕士，博士
     */
    @CheckField(flags = 5)
    public String degree;
    /**
     * 专业，类型：string
     */
    @CheckField(flags = 5)
    public String discipline_name;

    /**
     * 至今，类型：bool
     */
    @CheckField(flags = 5)
    public String so_far;

    /**
     * A shallow copy is enough here, because all fields are immutable Strings.
     */
    @Override
    public CvEducation clone() throws CloneNotSupportedException {
        return (CvEducation) super.clone();
    }
}
