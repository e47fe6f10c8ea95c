/*
 * Basic resume fields; UserAccount.fromServer reads each of them when the section is present.
 */
package ai.znz.core.bean;

public class UserCenterBasic {
    public String name;
    public String gender;
    public String birth;
    public String address;
    public String app_photo;
}
