/*
 * Config payload with the search filter options and the latest app version info.
 */
package ai.znz.core.bean;

public class ConfigResults {
    public SearchFilter search_filter;
    public LatestVersion latest_version;
}
