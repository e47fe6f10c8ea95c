/*
 * Describes one work-history entry in a resume: company, dates, position, an ongoing marker and
 * responsibilities. Most fields carry CheckField with flags 9, and responsibilities uses 8.
 */
package ai.znz.core.bean.cv;

import com.obrodor.lib.check.CheckField;

import java.io.Serializable;

public class CvWork implements Serializable, Cloneable {
    /**
     * Entry id; it has no CheckField annotation.
     */
    public String _id;
    /**
     * 公司名称，类型：string
     */
    @CheckField(flags = 9)
    public String corporation_name;

    /**
     * 开始时间，类型：date
     */
    @CheckField(flags = 9)
    public String start_time;

    /**
     * 结束时间，类型：date
     */
    @CheckField(flags = 9)
    public String end_time;

    /**
     * 职位 选填,只能写一个，不能多个
     */
    @CheckField(flags = 9)
    public String position_name;

    /**
     * 至今 ,类型：bool
     */

    @CheckField(flags = 9)
    public String so_far;

    /**
     * 工作内容描述
     */
    @CheckField(flags = 8)
    public String responsibilities;

    /**
     * A shallow copy is enough, since every field is an immutable String.
     */
    @Override
    public CvWork clone() throws CloneNotSupportedException {
        return (CvWork) super.clone();
    }
}
