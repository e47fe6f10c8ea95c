/*
 * Turns app bar offset reports into three states and calls onStateChanged only when the state
 * changes. The previous state is kept in currentState between calls.
 */
package ai.znz.core.modules.cv.widget;

import android.support.design.widget.AppBarLayout;

/**
 * 将 AppBarLayout 的偏移变化转换为展开/折叠/中间状态的变化回调
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
    /**
     * Starts as IDLE, so a first partial offset reports nothing, while a first offset of 0 reports
     * EXPANDED.
     */
    private State currentState = State.IDLE;
    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        if(verticalOffset == 0){
            if(currentState != State.EXPANDED){
                onStateChanged(layout,State.EXPANDED);
            }
            currentState = State.EXPANDED;
        }else if(Math.abs(verticalOffset)>=layout.getTotalScrollRange()){
            if(currentState != State.COLLAPSED){
                onStateChanged(layout,State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        }else{
            if(currentState != State.IDLE){
                onStateChanged(layout,State.IDLE);
            }
            currentState = State.IDLE;
        }
    }
    public abstract void onStateChanged(AppBarLayout layout, State state);
}
