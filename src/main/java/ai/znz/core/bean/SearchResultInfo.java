package ai.znz.core.bean;

/**
 * Match counts for a search result.
 */
public class SearchResultInfo {
    public int num; // 返回具体个数
    public int num_s;// 严格匹配的个数
    public int num_r; // 模糊匹配的个数
}
