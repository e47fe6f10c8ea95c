/*
 * ImageView that asks GaussianTextManager to load a blurred picture of some text. It remembers the
 * key for that text and size.
 */
package com.obrodor.lib.gaussian;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示模糊处理后的文字图片。
 */
public class TextGaussianView extends ImageView {
    private String key;

    public TextGaussianView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGaussianText(String text, TextPaint paint, int width, int height) {
        GaussianTextManager manager = GaussianTextManager.getInstance();
        // The key comes from the same buildKey call BlurTask uses when posting its result, and it
        // is stored before loading starts.
        key = manager.buildKey(text, width, height);
        manager.loadGaussianText(text, this, paint, width, height);
    }

    public String getKey() {
        return key;
    }
}
