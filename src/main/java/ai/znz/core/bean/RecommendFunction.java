/*
 * One recommended function entry with an id, a name, a latest flag and a score.
 */
package ai.znz.core.bean;

public class RecommendFunction {

    public String id;
    public String name;
    public int is_latest;
    public int score;


}
