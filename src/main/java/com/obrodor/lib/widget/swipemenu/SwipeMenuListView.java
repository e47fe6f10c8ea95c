/*
 * A ListView subclass that layout XML can declare. It offers setters for a menu creator and a menu
 * click listener, and a nested listener interface that declares no methods.
 */
package com.obrodor.lib.widget.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 右划展开模式的列表（不画菜单）
 */
public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
    }

    public interface OnMenuItemClickListener {
    }
}
