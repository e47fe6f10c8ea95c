/*
 * Static helpers that measure the screen width through the app-wide context, the natural width of
 * a view, and the pixel width of a string at a given text size.
 */
package com.obrodor.lib.util;

import android.graphics.Paint;
import android.view.View;

import com.obrodor.lib.AppContext;

public class DisplayUtils {

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth(AppContext.getContext());
    }

    /**
     * 未加入布局的view的宽度
     */
    public static int getViewWidth(View view) {
        // UNSPECIFIED sets no parent limit, so the view reports the width it wants even before it
        // is attached.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static int getTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // measureText returns a fractional width, and rounding up turns 40.2 into 41 rather than
        // 40.
        return (int) Math.ceil(paint.measureText(text));
    }
}
