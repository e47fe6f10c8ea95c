/*
 * A recommended position entry that carries only its name.
 */
package ai.znz.core.bean;

public class SearchRecommendPosition {
    public String name;
}
