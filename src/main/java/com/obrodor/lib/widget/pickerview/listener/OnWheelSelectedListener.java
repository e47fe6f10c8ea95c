/*
 * Callback that carries the newly selected index and a WheelView the handler can update.
 */
package com.obrodor.lib.widget.pickerview.listener;

import com.obrodor.lib.widget.pickerview.lib.WheelView;

/**
 * 第一个滚轮选中项变化，wheelView为第二个滚轮
 */
public interface OnWheelSelectedListener {
    void onItemSelected(int index, WheelView wheelView);
}
