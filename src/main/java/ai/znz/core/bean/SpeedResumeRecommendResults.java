/*
 * Holds the raw Position objects of this recommendation response.
 */
package ai.znz.core.bean;

import java.util.List;

public class SpeedResumeRecommendResults {
    public List<Position> list;
}
