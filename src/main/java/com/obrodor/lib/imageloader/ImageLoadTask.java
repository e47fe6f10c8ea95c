/*
 * Base for one image load run on an executor. run decodes through the subclass's decodeBitmap and
 * optionally crops the result to a circle. It then sends a MSG_LOAD_DONE message with the url in
 * its bundle and the bitmap as obj. State moves from pending to running to done, and cancel can
 * stop the task before it starts or keep its result from being sent.
 */
package com.obrodor.lib.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.LogUtils;

/**
 * 图片加载任务基类。
 *
 */
public abstract class ImageLoadTask implements Runnable {
    final static String TAG = "ImageLoadTask";
    public final static int STATE_PENDING = 0;
    public final static int STATE_RUNNING = 1;
    public final static int STATE_DONE = 2;
    public String url;
    protected int width;
    protected int height;
    private Handler handler;
    private boolean cancelled;
    /**
     * Read by TaskManager through isDone to decide whether a load for the same url is still in
     * flight.
     */
    private int state = STATE_PENDING;

    public boolean isDone() {
        return state == STATE_DONE;
    }

    public ImageLoadTask() {

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 由子类实现具体的图片解码。
     *
     * @param url image url
     * @return bitmap object, null if not found
     */
    protected abstract Bitmap decodeBitmap(String url);

    public ImageLoadTask(Handler handler, String url, int width, int height) {
        this.url = url;
        this.handler = handler;
        this.width = width;
        this.height = height;
    }

    /**
     * Only sets a flag. A task not yet started finishes without decoding, and one already decoding
     * recycles its bitmap instead of sending it.
     */
    public void cancel() {
        this.cancelled = true;
    }

    private Bitmap applyCircle(Bitmap bitmap) {
        if (bitmap != null) {
            Uri uri = Uri.parse(url);
            // Only the exact query value true triggers the crop, as in a url ending with
            // ?circle=true. The uncropped source is recycled once the copy exists.
            if ("true".equals(uri.getQueryParameter("circle"))) {
                LogUtils.debug("demo", "circle bitmap");
                Bitmap bmp = CircleBitmapUtils.circleCrop(AppContext.getContext(), bitmap);
                bitmap.recycle();
                return bmp;
            }
        }
        return bitmap;
    }

    @Override
    public void run() {
        if (this.cancelled) {
            state = STATE_DONE;
            return;
        }
        state = STATE_RUNNING;

        Bitmap bmp = null;
        try {
            bmp = decodeBitmap(url);
            // 支持圆形裁剪
            bmp = applyCircle(bmp);
        } catch (OutOfMemoryError e) {
            LogUtils.error(TAG, e.toString());
            System.gc();
        }

        if (bmp != null && !this.cancelled) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            msg.setData(bundle);
            msg.obj = bmp;
            msg.what = ImageLoader.MSG_LOAD_DONE;
            // handler must have been set through the constructor or setHandler before run.
            handler.sendMessage(msg);
        } else if (bmp != null && this.cancelled) {
            bmp.recycle();
        }
        state = STATE_DONE;
    }
}
