/*
 * Renders text into a bitmap off the main thread and blurs it by shrinking and re-enlarging it
 * with filtering. It then posts the result to GaussianTextManager under the key built from text,
 * width and height, the same key TextGaussianView records.
 */
package com.obrodor.lib.gaussian;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.text.TextPaint;

/**
 * 在后台把文字画成图片并模糊，结果交给GaussianTextManager。
 */
public class BlurTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Shrink divisor. For example, 200x40 is drawn at 25x5 and then scaled back to 200x40, which
     * smears each small pixel over about 8x8 pixels.
     */
    private final static int SCALE = 8;
    private final TextPaint paint;
    private final String text;
    private final int width;
    private final int height;

    public BlurTask(TextPaint paint, String text, int width, int height) {
        this.paint = paint;
        this.text = text;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The baseline at (height - descent - ascent) / 2 centers the glyphs vertically. For
        // example, height 40, ascent -20 and descent 5 give a baseline of 27.5.
        canvas.drawText(text, 0, (height - paint.descent() - paint.ascent()) / 2, paint);
        // 缩小再放大（均做过滤），得到模糊效果
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / SCALE), Math.max(1, height / SCALE), true);
        // Once the small copy exists, the full-size source is no longer needed, so its pixel
        // memory is freed at once.
        bitmap.recycle();
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        small.recycle();
        return blurred;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // onPostExecute runs on the main thread, so the manager receives the bitmap there.
        GaussianTextManager manager = GaussianTextManager.getInstance();
        manager.postBitmap(manager.buildKey(text, width, height), bitmap);
    }
}
