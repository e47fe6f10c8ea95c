/*
 * Wraps the resume score; fromServer skips all scoring when it is null.
 */
package ai.znz.core.bean;

public class UserCenterRelation {
    public UserCenterRelationScore score;
}
