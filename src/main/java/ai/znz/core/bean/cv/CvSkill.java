/*
 * Describes one skill tag with an id and a name.
 */
package ai.znz.core.bean.cv;

import com.obrodor.lib.serializable.Key;

import java.io.Serializable;

public class CvSkill implements Serializable, Cloneable {
    /**
     * Annotated with the key "_id".
     */
    @Key(key = "_id")
    public String id;
    /**
     * 技能名称，类型：string
     */
    public String name;
}
