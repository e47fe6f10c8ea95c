package ai.znz.core.modules.location.widget;

/**
 * 快速索引滑动监听
 */
public interface QuickSideBarListener {
    /**
     * 滑动到某个位置
     *
     * @param index 选中的索引
     */
    void onLetterSelected(int index, float y);

    /**
     * 触摸状态改变
     *
     * @param isTouched 是否点击改变
     */
    void onTouchStateChanged(boolean isTouched);

}
