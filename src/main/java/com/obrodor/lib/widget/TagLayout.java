/*
 * Builds a vertical LinearLayout of tag TextViews, wrapped into horizontal rows that fit the
 * screen width. The caller constructs it with style resources, calls build() to fix spacing and
 * padding and create the container, then calls setTags, which copies the strings and rebuilds
 * every row from scratch. Wrapping adds up each tag's measured width plus the horizontal spacing,
 * and opens a new row once that sum passes maxRowWidth. A click reports the tag's list index to
 * the listener, which is read at click time.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.R;
import com.obrodor.lib.util.CommonUtils;
import com.obrodor.lib.util.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签集合
 */
public class TagLayout {

    private final String tag = TagLayout.class.getSimpleName();

    /**
     * rowSpacing becomes each row's bottom margin. itemSpacing becomes each tag's right margin and
     * is also counted in the wrapping width.
     */
    private int rowSpacing;
    private int itemSpacing;

    /**
     * Computed once in init(). Example: if dpToPx gives 75 for 25dp on a 1080-pixel-wide screen,
     * rows get 1080 - 75 - 75 = 930 pixels.
     */
    private int maxRowWidth;

    private int itemPaddingTop;
    private int itemPaddingBottom;
    private int itemPaddingLeft;
    private int itemPaddingRight;

    private int containerPaddingTop;
    private int containerPaddingBottom;
    private int containerPaddingLeft;
    private int containerPaddingRight;

    private LinearLayout container;

    private Context context;

    private int iconRes;
    private int iconPadding;
    @DrawableRes
    private int backgroundRes;
    @ColorRes
    private int textColorRes;
    private int textSize;

    private List<String> tags = new ArrayList<>();

    private OnTagClickListener clickListener;

    public TagLayout(Context context) {
        this(context, R.drawable.shape_lib_gray_thin_border_bg, R.color.text_color_black);
    }

    public TagLayout(Context context, int backgroundRes, int textColorRes) {
        this(context, 0, 0, backgroundRes, textColorRes, 14);
    }

    public TagLayout(Context context, int backgroundRes, int textColorRes, int textSize) {
        this(context, 0, 0, backgroundRes, textColorRes, textSize);
    }

    /**
     * An iconRes of 0 means no icon. textSize goes to TextView.setTextSize(float), so it is read
     * as scaled pixels.
     */
    public TagLayout(Context context, @DrawableRes int iconRes, int iconPadding, @DrawableRes int backgroundRes, @ColorRes int textColorRes, int textSize) {
        this.context = context;
        this.iconRes = iconRes;
        this.iconPadding = iconPadding;
        this.backgroundRes = backgroundRes;
        this.textColorRes = textColorRes;
        this.textSize = textSize;
    }

    /**
     * 设置item padding
     */
    public void setItemPadding(int left, int top, int right, int bottom) {
        this.itemPaddingLeft = left;
        this.itemPaddingTop = top;
        this.itemPaddingRight = right;
        this.itemPaddingBottom = bottom;
    }

    /**
     * 设置间距
     */
    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.itemSpacing = horizontalSpacing;
        this.rowSpacing = verticalSpacing;
    }

    /**
     * 设置内容填充
     */
    public void setContainerPadding(int left, int top, int right, int bottom) {
        this.containerPaddingLeft = left;
        this.containerPaddingTop = top;
        this.containerPaddingRight = right;
        this.containerPaddingBottom = bottom;
    }

    /**
     * 创建
     */
    public TagLayout build() {
        // Must run before setTags, because layoutTags calls methods on container, and container
        // stays null until init() creates it.
        init();
        return this;
    }

    /**
     * 获取显示内容
     */
    public LinearLayout getContainer() {
        return container;
    }

    /**
     * 标签点击事件
     */
    public void setOnTagClickListener(OnTagClickListener l) {
        this.clickListener = l;
    }

    /**
     * 设置标签并进行渲染
     */
    public void setTags(List<String> tags) {
        // Old tags are dropped first, so each call replaces the list rather than appending to it.
        // A null or empty list leaves an empty container.
        clearTags();
        if (!CommonUtils.isCollectionEmpty(tags)) {
            this.tags.addAll(tags);
        }
        layoutTags();
    }

    /**
     * 初始化
     */
    private void init() {
        //初始化item内容大小间距
        setSpacing(CommonUtils.dpToPx(context, 10.0F), CommonUtils.dpToPx(context, 12.0F));
        // This call and the setSpacing call above overwrite any values set before build(). Values
        // set after build() still reach the tag views that later setTags calls create.
        setItemPadding(CommonUtils.dpToPx(context, 12.0F), CommonUtils.dpToPx(context, 8.0F), CommonUtils.dpToPx(context, 12.0F), CommonUtils.dpToPx(context, 8.0F));
        //初始化总体外部间距
        setContainerPadding(CommonUtils.dpToPx(context, 25.0F), 0, CommonUtils.dpToPx(context, 25.0F), CommonUtils.dpToPx(context, 30.0F) - rowSpacing);
        //计算行最大宽度
        maxRowWidth = DisplayUtils.getScreenWidth() - containerPaddingLeft - containerPaddingRight;
        //创建组件容器
        container = createRow(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), LinearLayout.VERTICAL);
        // The bottom padding is 30dp minus rowSpacing because the last row also carries a
        // rowSpacing bottom margin, so together they give 30dp. Later setContainerPadding calls
        // change neither this padding nor maxRowWidth.
        container.setPadding(containerPaddingLeft, containerPaddingTop, containerPaddingRight, containerPaddingBottom);
    }

    /**
     * 渲染
     */
    private void layoutTags() {
        // i counts the tags placed so far and j is the next tag for the current row; both advance
        // together. start carries j over as the first tag of the next row.
        container.removeAllViews();
        //总起始位置
        int start = 0;
        int i = 0;
        while (i < tags.size()) {
            //设置行布局参数
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = rowSpacing;
            //添加行布局
            LinearLayout rowLayout = createRow(layoutParams, LinearLayout.HORIZONTAL);
            //初始化局部起始位置
            int j = start;
            //当前行总宽度
            int rowTotalWidth = 0;
            while (j < tags.size()) {
                //获取标签view
                TextView tagView = createTagView(tags.get(j));
                // The list index is stored on the view so the click handler can report which tag
                // was tapped.
                tagView.setTag(j);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        if (clickListener != null) {
                            clickListener.onTagClick(((int) view.getTag()));
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // Example with maxRowWidth 930 and itemSpacing 30: tags of 400 and 420 give 430 +
                // 450 = 880 and fit. A third tag of 100 brings the sum to 1010, so it starts the
                // next row.
                rowTotalWidth += DisplayUtils.getViewWidth(tagView) + itemSpacing;
                // The child-count check puts a tag wider than maxRowWidth alone on a row instead
                // of retrying it forever. The view that did not fit is discarded here and built
                // again for the next row.
                if (rowTotalWidth > maxRowWidth && rowLayout.getChildCount() > 0) {
                    //大于行最大宽度且行内已有标签，则退出循环
                    break;
                } else {
                    //向行布局中加入view
                    rowLayout.addView(tagView);
                    j++;
                    i++;
                }
            }
            //添加行布局到容器
            container.addView(rowLayout);
            start = j;
        }
    }

    /**
     * 创建行
     */
    private LinearLayout createRow(LinearLayout.LayoutParams layoutParams, int orientation) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(layoutParams);
        //设置排列方向
        rowLayout.setOrientation(orientation);
        return rowLayout;
    }

    /**
     * 创建标签view
     */
    private TextView createTagView(String str) {
        TextView tagView = new TextView(context);
        // Every tag, including the last in a row, gets a right margin of itemSpacing.
        tagView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, itemSpacing, 0);
        tagView.setLayoutParams(layoutParams);
        tagView.setTextSize(textSize);
        tagView.setTextColor(ContextCompat.getColor(context, textColorRes));
        tagView.setBackgroundResource(backgroundRes);
        //判断是否添加左侧图标
        if (iconRes != 0) {
            Drawable drawable = context.getResources().getDrawable(iconRes);
            tagView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tagView.setCompoundDrawablePadding(iconPadding);
        }
        tagView.setText(str);
        return tagView;
    }

    private void clearTags() {
        if (tags != null && tags.size() > 0) {
            tags.clear();
        }
    }

    /**
     * 标签点击事件
     */
    public interface OnTagClickListener {
        /**
         * position is the tag's index in the list last passed to setTags.
         */
        void onTagClick(int position);
    }
}
