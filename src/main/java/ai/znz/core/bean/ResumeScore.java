/*
 * Resume score value together with the completeness flags for each section.
 */
package ai.znz.core.bean;

/**
 * 简历评分API
 */
public class ResumeScore {

    public ResumeCompletion complete;
    public int value;

}
