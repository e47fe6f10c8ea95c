/*
 * Holds a resume's basic personal section: name, birth, gender, address, photo, work status,
 * salary and self remark. Most required-looking fields carry CheckField with flags 3, while
 * basic_salary_from uses 32. The remaining fields have no CheckField annotation.
 */
package ai.znz.core.bean.cv;

import com.obrodor.lib.check.CheckField;

import java.io.Serializable;

public class CvBasic implements Serializable, Cloneable {

    /**
     * 日期，类型：string，date ，例 “1940”
     */
    @CheckField(flags = 3)
    public String birth;
    /**
     * 姓名，类型：string
     */
    @CheckField(flags = 3)
    public String name;
    /**
     * 用批量信息提取接口自动加入
     */
    public String app_photo;
    /**
     * 所在省份（选项为全国省份、城市），类型：枚举型-单选，选项：全国省份、城市
     */
    @CheckField(flags = 3)
    public String address;
    /**
     * 性别,类型；枚举型-单选，选项：男，女
     */
    @CheckField(flags = 3)
    public String gender;

    /**
     * 用户当前工作状态,类型；枚举型-单选，选项：应届生、离职，在职，在校。
     */
    @CheckField(flags = 3)
    public String current_status;

    /**
     * 用户当前薪水金额-从,单位:人民币元
     */
    @CheckField(flags = 32)
    public String basic_salary_from;
    /**
     * "province": "150000",
     */
    public String address_province;
    /**
     * 自我评价
     */
    public String self_remark;

    /**
     * Every field is a String and therefore immutable, so the shallow copy from super.clone gives
     * an independent object.
     */
    @Override
    public CvBasic clone() throws CloneNotSupportedException {
        return (CvBasic) super.clone();
    }
}
