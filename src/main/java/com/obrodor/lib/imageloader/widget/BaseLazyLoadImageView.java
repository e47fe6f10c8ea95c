/*
 * ImageView that records the url it was last asked to show and hands nonempty urls to ImageLoader.
 * For an empty url it shows the default drawable. Results come back through onLoadComplete, which
 * applies a bitmap only if its url is still the latest one.
 */
package com.obrodor.lib.imageloader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrodor.lib.imageloader.ImageLoader;

/**
 * 通过ImageLoader加载url的图片，加载完成前显示默认图。
 */
public class BaseLazyLoadImageView extends ImageView {
    private String url;
    /**
     * Zero means no default resource; showDefault then clears the image instead.
     */
    private int defaultResource;
    private OnBitmapLoadedCallback callback;

    public BaseLazyLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultResource(int resId) {
        this.defaultResource = resId;
    }

    public void setOnBitmapLoadedCallback(OnBitmapLoadedCallback callback) {
        this.callback = callback;
    }

    public void loadImage(String url) {
        // The url is stored before loading, even when empty. A late result for an earlier url then
        // fails the check in onLoadComplete.
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            showDefault();
        } else {
            ImageLoader.getInstance().load(this, url);
        }
    }

    public void showDefault() {
        if (defaultResource != 0) {
            setImageResource(defaultResource);
        } else {
            setImageDrawable(null);
        }
    }

    public void preLoad() {
        showDefault();
    }

    public void setImageBitmap(Bitmap bitmap, String url) {
        setImageBitmap(bitmap);
        if (callback != null) {
            // The callback fires after the bitmap is on screen.
            callback.onBitmapLoaded(bitmap);
        }
    }

    /**
     * @return 图片是否被采用（加载期间view已改为加载其他url时不采用）
     */
    public boolean onLoadComplete(Bitmap bitmap, String url) {
        // For example, after loadImage("a") and then loadImage("b"), the result for a returns
        // false and is not shown. A view that never got a url also returns false. The url argument
        // must not be null.
        if (!url.equals(this.url)) {
            return false;
        }
        setImageBitmap(bitmap, url);
        return true;
    }

    public interface OnBitmapLoadedCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
