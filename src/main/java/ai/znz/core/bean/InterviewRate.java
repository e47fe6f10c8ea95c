package ai.znz.core.bean;

/**
 * 面试邀约率
 */
public class InterviewRate {
    /**
     * JdWrapper uses rate only when is_completed is true, times 100.
     */
    public double rate; // 面试率(浮点型)
    public boolean is_completed;// 面试邀约率是否生成完全
}
