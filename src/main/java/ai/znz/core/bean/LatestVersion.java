/*
 * Latest version info, with the Android value held as a string.
 */
package ai.znz.core.bean;

public class LatestVersion {
    public String android;
}
