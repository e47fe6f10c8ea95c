/*
 * A server resume summary; UserAccount.fromServer maps user_id, recent_job and the three nested
 * objects, and does not read _id.
 */
package ai.znz.core.bean;

public class UserCenterResume {
    public String user_id;
    public String _id;
    public String recent_job;

    public UserCenterBasic basic;
    public UserCenterAlgorithm algorithm;
    public UserCenterRelation relation;
}
