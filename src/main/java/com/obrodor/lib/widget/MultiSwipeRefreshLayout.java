/*
 * Judges the pull-to-refresh gesture against a registered set of descendant views instead of a
 * single child, and leaves mainly horizontal drags to children. setSwipeableChildren resolves ids
 * into an array that canChildScrollUp checks on each gesture. onInterceptTouchEvent keeps the down
 * position in fields for the move events that follow.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * 支持多个可滚动刷新控件的SwipeRefreshLayout
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float touchDownX;
    private float touchDownY;

    private View[] swipeableChildren;


    public MultiSwipeRefreshLayout(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置当前视图内的可滚动刷新控件id
     */
    public void setSwipeableChildren(int... viewIds) {
        assert viewIds != null;
        // Each call replaces the previous set. Ids not yet in this hierarchy resolve to null
        // entries, which canChildScrollUp skips.
        swipeableChildren = new View[viewIds.length];
        for (int i = 0; i < viewIds.length; i++)
            swipeableChildren[i] = findViewById(viewIds[i]);
    }

    /**
     * 设置是否可以刷新
     */
    @Override
    public boolean canChildScrollUp() {
        // Returns false, allowing refresh, as soon as one shown child sits at its top. With
        // nothing registered, or no child shown, it returns true and the pull never starts.
        if (swipeableChildren != null && swipeableChildren.length > 0) {
            for (View view : swipeableChildren) {
                if (view != null && view.isShown() && !canScrollUp(view))
                    return false;
            }
        }
        return true;
    }

    /**
     * 判断视图能否继续向上滚动
     */
    private static boolean canScrollUp(View view) {
        // Direction -1 asks whether the content can still move back toward its top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return ViewCompat.canScrollVertically(view, -1);
        else if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            // Scrolled when the first row is past position 0 or sits above the top padding, e.g.
            // child top 4 with padding 10. An empty list counts as at its top.
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView
                    .getChildAt(0).getTop() < absListView.getPaddingTop());
        } else {
            return view.getScrollY() > 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float touchX = event.getX();
                float touchY = event.getY();
                // Example: down at (100,200) and a move to (140,210) gives 40 against 10, so the
                // event is not intercepted.
                float distanceX = Math.abs(touchX - touchDownX);
                float distanceY = Math.abs(touchY - touchDownY);
                // 水平滑动时不拦截
                if (distanceX > distanceY)
                    return false;
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
