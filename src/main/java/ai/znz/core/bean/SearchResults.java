/*
 * Search payload: a position search response plus a recommended function response.
 */
package ai.znz.core.bean;

public class SearchResults {
    public Search search;
    public RecommendFunctionBean recommendFunction;
}
