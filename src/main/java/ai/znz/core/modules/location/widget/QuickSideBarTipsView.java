/*
 * Wraps a single tips item, 37dp tall and full width, and slides it vertically to follow the
 * touched letter.
 */
package ai.znz.core.modules.location.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obrodor.lib.util.CommonUtils;

/**
 * 右侧字母的提示 (整个view)
 */
public class QuickSideBarTipsView extends RelativeLayout {
    private QuickSideBarTipsItemView tipsItem;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTipsItem(context, attrs);
    }

    private void addTipsItem(Context context, AttributeSet attrs) {
        tipsItem = new QuickSideBarTipsItemView(context, attrs);
        int tipsItemWidth = LayoutParams.MATCH_PARENT;
        // Fixed height; the 18dp offset in setText assumes it.
        int tipsItemHeight = CommonUtils.dpToPx(context, 37);
        LayoutParams layoutParams = new LayoutParams(tipsItemWidth, tipsItemHeight);
        addView(tipsItem, layoutParams);
    }

    /**
     * 设置textview的信息
     *
     * @param text 文字
     * @param index 字母的索引
     * @param y    当前的y坐标
     */
    public void setText(String text, int index, float y) {
        // topMargin is y minus 18dp, about half the 37dp item height, so the middle of the bubble
        // sits at y; at density 1, y = 56 gives a margin of 38. Setting the params again triggers
        // a new layout.
        tipsItem.setText(text);

        LayoutParams layoutParams = (LayoutParams) tipsItem.getLayoutParams();
        layoutParams.topMargin = (int) (y - CommonUtils.dpToPx(getContext(), 18));
        // 设置margin
        tipsItem.setLayoutParams(layoutParams);
    }
}
