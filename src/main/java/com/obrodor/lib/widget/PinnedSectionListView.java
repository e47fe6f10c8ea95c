/*
 * A ListView subclass that passes context and XML attributes straight to ListView, so layouts can
 * declare it.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 固定头部模式的列表（不画头部阴影）
 */
public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowVisible(boolean visible) {
    }
}
