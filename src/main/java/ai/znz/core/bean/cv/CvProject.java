/*
 * Describes one project entry in a resume: name, dates, an ongoing marker and a description. Every
 * field except _id carries CheckField with flags 16.
 */
package ai.znz.core.bean.cv;

import com.obrodor.lib.check.CheckField;

import java.io.Serializable;

public class CvProject implements Serializable, Cloneable {
    public String _id;

    /**
     * 项目名称，类型：string
     */
    @CheckField(flags = 16)
    public String name;

    /**
     * 开始时间，类型：string，date
     */
    @CheckField(flags = 16)
    public String start_time;

    /**
     * 结束时间，类型：string，date
     */
    @CheckField(flags = 16)
    public String end_time;

    /**
     * 至今，类型：bool
     */
    @CheckField(flags = 16)
    public String so_far;

    /**
     * 项目描述，类型：string
     */
    @CheckField(flags = 16)
    public String describe;

    /**
     * A shallow copy of String fields only; CvResume.clone does not call this for its project
     * list.
     */
    @Override
    public CvProject clone() throws CloneNotSupportedException {
        return (CvProject) super.clone();
    }
}
