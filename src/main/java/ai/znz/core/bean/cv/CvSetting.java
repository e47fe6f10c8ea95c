/*
 * Holds resume privacy settings, currently only the salary visibility choice.
 */
package ai.znz.core.bean.cv;

import com.obrodor.lib.check.CheckField;

import java.io.Serializable;

public class CvSetting implements Serializable, Cloneable {
    /**
     * 是否公开薪水，类型；枚举型-单选，选项：公开薪水，隐藏薪水
     */
    @CheckField(flags = 32)
    public String salary_is_visible;

    /**
     * A shallow copy of a single String field.
     */
    @Override
    public CvSetting clone() throws CloneNotSupportedException {
        return (CvSetting) super.clone();
    }
}
