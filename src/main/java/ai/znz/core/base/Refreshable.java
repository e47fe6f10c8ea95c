package ai.znz.core.base;

/**
 * 可以刷新的Fragment
 */
public interface Refreshable {
    /**
     * 可以刷新的页面执行的回调,执行一次时调用
     */
    void refresh();

}
