/*
 * Each part is a full response object with its own BaseResponse fields.
 */
package ai.znz.core.bean;

/**
 * 推荐出的公司、职位列表
 */
public class SearchRecommendResults {
    public CompanyListBean company;
    public SearchRecommendPositionBean position;
}
