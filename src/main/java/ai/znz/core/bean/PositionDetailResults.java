/*
 * Detail payload: the position itself plus a list of recommended positions.
 */
package ai.znz.core.bean;

public class PositionDetailResults {
    public PositionBean view;
    public PositionDetailRecommendBean recommend;
}
