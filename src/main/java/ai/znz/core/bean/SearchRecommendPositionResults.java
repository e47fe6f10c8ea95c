/*
 * Holds the list of recommended position entries in a response.
 */
package ai.znz.core.bean;

import java.util.List;

public class SearchRecommendPositionResults {
    public List<SearchRecommendPosition> list;
}
