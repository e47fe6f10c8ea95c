/*
 * Image task that decodes a local or already cached image through ImageFiles.decodeCachedBitmap,
 * passing the width and height given when it was built.
 */
package com.obrodor.lib.imageloader.task;

import android.graphics.Bitmap;
import android.os.Handler;

import com.obrodor.lib.imageloader.ImageFiles;
import com.obrodor.lib.imageloader.ImageLoadTask;

/**
 * 本地文件或已缓存的网络图片。
 */
public class LocalFileImageTask extends ImageLoadTask {

    public LocalFileImageTask(Handler handler, String url, int width, int height) {
        super(handler, url, width, height);
    }

    @Override
    protected Bitmap decodeBitmap(String url) {
        return ImageFiles.decodeCachedBitmap(url, width, height);
    }
}
