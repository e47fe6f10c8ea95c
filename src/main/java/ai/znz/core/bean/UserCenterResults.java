/*
 * Holds the single resume inside a UserCenterBean response.
 */
package ai.znz.core.bean;

public class UserCenterResults {
    public UserCenterResume resume;

}
