/*
 * Holds the work-year value that fromServer copies into UserAccount.workYear.
 */
package ai.znz.core.bean;

public class UserCenterAlgorithm {
    public String cv_workyear;
}
