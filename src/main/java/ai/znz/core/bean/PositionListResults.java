/*
 * A page of positions with its paging info and search match counts.
 */
package ai.znz.core.bean;

import java.util.List;

public class PositionListResults {
    public List<Position> list;
    public PageInfo params;
    public SearchResultInfo search_result;
}
