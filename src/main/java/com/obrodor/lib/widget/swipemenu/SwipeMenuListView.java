package com.obrodor.lib.widget.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 右划展开模式的列表
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public interface OnMenuItemClickListener {
    }
}
