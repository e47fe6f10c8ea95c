/*
 * A simple id and name pair describing one workplace.
 */
package ai.znz.core.bean;

public class Workplace {
    public String id;
    public String name;
}
