/*
 * Subclass of BaseLazyLoadImageView that adds nothing, so it loads and shows images exactly as its
 * parent does.
 */
package com.obrodor.lib.imageloader.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BasicLazyLoadImageView extends BaseLazyLoadImageView {

    public BasicLazyLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
