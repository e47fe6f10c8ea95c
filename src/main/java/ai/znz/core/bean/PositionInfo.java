/*
 * Extra position info; its workplace is JdWrapper's first choice for location.
 */
package ai.znz.core.bean;

/**
 * 职位扩展信息
 */
public class PositionInfo {

    public String workplace;
    public String industry;
}
