/*
 * Account data returned on login. The verification flags and source are ints, and is_new_register
 * marks a newly registered account.
 */
package ai.znz.core.bean;

public class LoginResult {
    public String id;
    public String phone;
    public String email;
    public String nick_name;
    public String photo;
    public String password;
    public int verify_email;
    public int verify_phone;
    public String salt;
    public String resume_id;
    public boolean is_new_register;
    public String unionid; // 用户unionid
    public int source;// 来源
}
