/*
 * A pair of callbacks to show and hide a loading indicator.
 */
package ai.znz.core.request;

public interface LoadingListener {

    /**
     * 显示加载进度框
     */
    void showLoading();

    /**
     * 隐藏加载进度框
     */
    void hideLoading();
}
