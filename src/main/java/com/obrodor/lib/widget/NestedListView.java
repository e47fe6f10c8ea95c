/*
 * Makes a ListView a nested-scrolling child, so a scrolling parent can take part of a vertical
 * drag. Every NestedScrollingChild method is forwarded to one helper created in init. From API 21
 * touch handling is left to ListView. Below that, onTouchEvent offers each move to the parent
 * before and after the list's own scroll. It then shifts the event by however far the parent
 * moved, with offsetY and lastY carrying that state between events.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class NestedListView extends ListView implements NestedScrollingChild {

    private NestedScrollingChildHelper childHelper;
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * Running total of parent movement, added to each later event so the list sees coordinates
     * consistent with the finger.
     */
    private int offsetY;
    private int lastY;

    public NestedListView(Context context) {
        super(context);
        init(context);
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Created before setNestedScrollingEnabled runs, because that override reads the helper.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    private NestedScrollingChildHelper getHelper() {
        return childHelper;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // API 21 以下手动分发嵌套滚动
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final int action = MotionEventCompat.getActionMasked(event);
            // The raw y is read before the shift, so lastY and deltaY use unshifted coordinates.
            int eventY = (int) event.getY();
            event.offsetLocation(0, offsetY);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = eventY;
                    offsetY = 0;
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    stopNestedScroll();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves up.
                    int deltaY = lastY - eventY;
                    final int oldY = getScrollY();
                    // Each move starts its own nested scroll and stops it at the end of this case,
                    // so the parent is asked afresh on every event.
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    // Here scrollOffset fills the consumed slot and scrollConsumed the
                    // window-offset slot. deltaY therefore shrinks by what the parent took, while
                    // the event shifts by how far this view moved.
                    if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                        deltaY -= scrollOffset[1];
                        event.offsetLocation(0, -scrollConsumed[1]);
                        offsetY += scrollConsumed[1];
                    }

                    lastY = eventY - scrollConsumed[1];
                    // Only downward drags are offered afterwards. The list's own share is clamped
                    // so scrollY stays at least 0, and the rest goes to the parent. Example: oldY
                    // 5 and deltaY -20 give newScrollY 0, scrollDelta -5 and dyUnconsumed -15.
                    if (deltaY < 0) {
                        final int newScrollY = Math.max(0, oldY + deltaY);
                        int scrollDelta = newScrollY - oldY;
                        int dyUnconsumed = deltaY - scrollDelta;
                        if (dispatchNestedScroll(0, scrollDelta, 0, dyUnconsumed, scrollConsumed)) {
                            // The parent's movement is folded into the event, offsetY and lastY,
                            // so the next delta does not count it twice.
                            event.offsetLocation(0, scrollConsumed[1]);
                            offsetY += scrollConsumed[1];
                            lastY -= scrollConsumed[1];
                        }
                    }

                    stopNestedScroll();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getHelper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        getHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return getHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return getHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getHelper().dispatchNestedPreFling(velocityX, velocityY);
    }
}
