/*
 * Variant that appends circle=true to each nonempty url before the base class stores and loads it.
 */
package com.obrodor.lib.imageloader.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 圆形图片：url加上circle=true，由加载任务裁剪。
 */
public class CircleLazyloadImageView extends BaseLazyLoadImageView {

    public CircleLazyloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadImage(String url) {
        // For example, a.png becomes a.png?circle=true, and a url that already has a query gets
        // circle=true added with an ampersand. An empty or null url passes unchanged, so the
        // default image shows.
        super.loadImage(TextUtils.isEmpty(url) ? url : Uri.parse(url).buildUpon().appendQueryParameter("circle", "true").toString());
    }
}
