/*
 * Image task that fetches and decodes a network image through NetworkFetcher, using the width and
 * height held by the base task.
 */
package com.obrodor.lib.imageloader.task;

import android.graphics.Bitmap;
import android.os.Handler;

import com.obrodor.lib.imageloader.ImageLoadTask;
import com.obrodor.lib.imageloader.NetworkFetcher;

/**
 * 网络图片。
 */
public class NetworkImageTask extends ImageLoadTask {

    public NetworkImageTask(Handler handler, String url, int width, int height) {
        super(handler, url, width, height);
    }

    @Override
    protected Bitmap decodeBitmap(String url) {
        return NetworkFetcher.fetchBitmap(url, width, height);
    }
}
