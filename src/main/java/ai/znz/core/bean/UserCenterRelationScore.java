/*
 * A resume score value plus optional per-section completion flags, both of which fromServer reads.
 */
package ai.znz.core.bean;

public class UserCenterRelationScore {
    public int value;
    public UserCenterRelationScoreComplete complete;
}
