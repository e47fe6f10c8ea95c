/*
 * Tab fragment base; each subclass must supply its own loadData.
 */
package ai.znz.core.base;

/**
 * 可以刷新的Fragment
 */
public abstract class BaseTabFragment extends BaseFragment {

    public abstract void loadData();
}
