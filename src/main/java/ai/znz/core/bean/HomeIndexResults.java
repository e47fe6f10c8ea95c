/*
 * Home page payload: one nested response each for articles, companies and positions.
 */
package ai.znz.core.bean;

public class HomeIndexResults {
    public TalkArticleBean article;// 职业微课
    public CompanyListBean company;// 推荐公司
    public PositionListBean position;// 推荐职位
}
