/*
 * Completeness flags for a resume, with one boolean for each of seven sections.
 */
package ai.znz.core.bean;

/**
 * 简历完整度  完整时返回true，不完整false
 */
public class ResumeCompletion {

    public boolean basic;
    public boolean expect;
    public boolean work;
    public boolean education;
    public boolean skill;
    public boolean project;
    public boolean self_remark;
}
