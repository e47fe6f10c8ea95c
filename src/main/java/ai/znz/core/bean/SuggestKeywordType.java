/*
 * Holds one suggested keyword paired with its type label.
 */
package ai.znz.core.bean;

public class SuggestKeywordType {
    public String word;
    public String type;
}
