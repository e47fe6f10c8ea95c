/*
 * Seven per-section completion flags, each copied into the matching UserAccount completion field.
 */
package ai.znz.core.bean;

public class UserCenterRelationScoreComplete {
    public boolean basic;
    public boolean expect;
    public boolean education;
    public boolean work;
    public boolean project;
    public boolean skill;
    public boolean self_remark;
}
