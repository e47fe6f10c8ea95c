/*
 * A NumberPicker subclass with only the layout constructor, so layout XML can declare it.
 */
package com.obrodor.lib.widget.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚轮
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
