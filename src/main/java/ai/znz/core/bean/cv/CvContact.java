/*
 * Holds a resume's contact section; email and phone are annotated with CheckField using flags 3.
 */
package ai.znz.core.bean.cv;

import com.obrodor.lib.check.CheckField;

import java.io.Serializable;

public class CvContact implements Serializable, Cloneable {

    /**
     * 邮箱，类型：string，email
     */
    @CheckField(flags = 3)
    public String email;
    /**
     * 电话或微信，类型：string
     */
    @CheckField(flags = 3)
    public String phone;

    /**
     * phone_area carries no CheckField annotation, unlike email and phone.
     */
    public String phone_area;

    @Override
    public CvContact clone() throws CloneNotSupportedException {
        return (CvContact) super.clone();
    }
}
