/*
 * LRU memory cache of decoded bitmaps keyed by url, limited to 4096 units with each bitmap counted
 * in whole kilobytes, so about 4 MB. It also keeps weak references to every bitmap put in, so
 * clearAll can recycle them even after eviction.
 */
package com.obrodor.lib.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 图片内存缓存，用于缓存加载完成的图片。
 */
public class MemoryCache extends LruCache<String, Bitmap> {
    final static String TAG = "MemoryCache";
    final static int DEFAULT_CAPACITY = 400;
    final static int MAX_SIZE_KB = 4 * 1024;
    final static int CACHE_SIZE_KB = MAX_SIZE_KB;
    private static MemoryCache instance;
    HashSet<WeakReference<Bitmap>> weakBitmaps = new HashSet<WeakReference<Bitmap>>();

    public static MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    public MemoryCache() {
        super(CACHE_SIZE_KB);
    }

    @SuppressLint("NewApi")
    protected int sizeOfBitmap(String key, Bitmap value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            // getByteCount needs API 12, so older versions assume 4 bytes per pixel. A 400 by 300
            // ARGB_8888 bitmap counts 468, so 8 such bitmaps fit. Sizes round down, so a 10 by 10
            // bitmap counts 0.
            return value.getWidth() * value.getHeight() * 4 / 1024;
        } else {
            return value.getByteCount() / 1024;
        }
    }

    public Bitmap getBitmap(String url) {
        return get(url);
    }

    /**
     * Determines whether the given bitmap is cacheable.
     */
    static boolean isCacheable(Bitmap value) {
        return true;
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (isCacheable(bitmap)) {
            this.put(url, bitmap);
        }
        // Tracked even when not cached; the set only shrinks in clearAll.
        weakBitmaps.add(new WeakReference<>(bitmap));
    }

    @Override
    @SuppressLint("NewApi")
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }
    
    public void clearAll() {
        // evictAll drops entries without recycling. The loop then recycles every tracked bitmap
        // still reachable, so no view may still draw them.
        this.evictAll();
        for (WeakReference<Bitmap> ref: weakBitmaps) {
            Bitmap bmp = ref.get();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        weakBitmaps.clear();
    }

}
