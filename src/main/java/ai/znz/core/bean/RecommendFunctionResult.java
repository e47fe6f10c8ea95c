/*
 * Holds the list of recommended function entries for a response.
 */
package ai.znz.core.bean;

import java.util.List;

public class RecommendFunctionResult {

    public List<RecommendFunction> list;
}
