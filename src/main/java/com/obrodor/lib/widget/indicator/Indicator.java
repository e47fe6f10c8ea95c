/*
 * An ImageView that shows a row of page dots as one bitmap built by IndicatorDrawer, redrawn on
 * every change of count or selected index. Callers may set dot images with setIndicatorRes, then
 * call setCountAndIndex. next, previous and setIndex move the selection within 0 to count - 1
 * without wrapping.
 */
package com.obrodor.lib.widget.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrodor.lib.R;

public class Indicator extends ImageView {
    private float density = 1.0f;
    private int count = 3;
    /**
     * -1 leaves no dot selected until an index is set.
     */
    private int index = -1;

    private int selectedRes = R.drawable.ic_indicator_chose;
    private int unselectedRes = R.drawable.ic_indicator_normal;

    public Indicator(Context context) {
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * dotSize and dotSpacing are not read; dot geometry comes from IndicatorDrawer's constants.
     */
    public Indicator(Context context, int dotSize, int dotSpacing) {
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getContext().getResources().getDisplayMetrics().density;
    }

    public Indicator(Context context,
                     AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        density = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 设置小圆点图片资源
     */
    public void setIndicatorRes(int selectedRes, int unselectedRes) {
        // New images appear only on the next redraw.
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
    }

    /**
     * 设置显示内容以及选中项
     */
    public void setCountAndIndex(int count, int index) {
        // index is stored without clamping, so -1 or a value past the last dot draws every dot
        // unselected. With a count below 2 the drawer returns null, and the image is cleared.
        density = getContext().getResources().getDisplayMetrics().density;
        this.count = count;
        this.index = index;
        setBackgroundColor(0x00FFFFFF);
        Bitmap dot = IndicatorDrawer.createIndicatorBitmap(density, this.count,
                this.index, getContext(), selectedRes, unselectedRes);
        setImageBitmap(dot);
    }

    /**
     * 下一个
     */
    public void next() {
        index++;
        // Stops at the last dot: with count 3, next() from index 2 stays at 2.
        index = (index >= count) ? (count - 1) : index;
        Bitmap dot = IndicatorDrawer.createIndicatorBitmap(density, count, index,
                getContext(), selectedRes, unselectedRes);
        setImageBitmap(dot);
    }

    /**
     * 上一个
     */
    public void previous() {
        index--;
        index = (index < 0) ? 0 : index;
        Bitmap dot = IndicatorDrawer.createIndicatorBitmap(density, count, index,
                getContext(), selectedRes, unselectedRes);
        setImageBitmap(dot);
    }

    /**
     * 设置索引位置
     */
    public void setIndex(int index){
        this.index = index;
        // Example with count 3: -2 becomes 0, and 5 becomes 2.
        this.index = (this.index < 0) ? 0 : ((this.index >= count) ? (count-1) : this.index);
        Bitmap dot = IndicatorDrawer.createIndicatorBitmap(density, count, this.index, getContext(), selectedRes, unselectedRes);
        setImageBitmap(dot);
    }
}
