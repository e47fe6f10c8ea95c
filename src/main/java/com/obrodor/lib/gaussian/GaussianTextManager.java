/*
 * Renders blurred text bitmaps and hands each one to the views waiting on it, keyed by text and
 * size. loadGaussianText registers the view under a key from buildKey and starts a BlurTask only
 * when that key is not already loading, so views asking for the same text and size share one job.
 * postBitmap carries a finished bitmap for a key onto the handler's thread. There dispatchBitmap
 * clears the loading mark and gives the bitmap to each still-live view whose own key still
 * matches.
 */
package com.obrodor.lib.gaussian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;

import com.obrodor.lib.collection.MapFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class GaussianTextManager implements Handler.Callback {
    private final static int MSG_BITMAP = 0;
    private static GaussianTextManager instance;
    private HashMap<String, HashSet<WeakReference<TextGaussianView>>> viewsByKey = MapFactory.newHashMap();
    /**
     * Keys with a blur in flight. A key is added in loadGaussianText and removed when
     * dispatchBitmap receives that key's bitmap.
     */
    private HashSet<String> loadingKeys = new HashSet<>();
    /**
     * Created with no looper argument, so it posts to the looper of the thread that first calls
     * getInstance. dispatchBitmap runs on that thread, which must have a looper.
     */
    private Handler handler = new Handler(this);

    public static GaussianTextManager getInstance() {
        if (instance == null) {
            synchronized (GaussianTextManager.class) {
                if (instance == null) {
                    instance = new GaussianTextManager();
                }
            }
        }
        return instance;
    }

    private GaussianTextManager() {
    }

    public void loadGaussianText(String text, TextGaussianView view, TextPaint paint, int width, int height) {

        String key = buildKey(text, width, height);
        registerView(key, view);

        // No second BlurTask is started for a key already loading; the view just waits for the
        // bitmap dispatched under that key.
        if (loadingKeys.contains(key)) {
            return;
        }
        loadingKeys.add(key);
        BlurTask blurTask = new BlurTask(paint, text, width, height);
        blurTask.execute();
    }

    public void postBitmap(String key, Bitmap bitmap) {
        Message msg = handler.obtainMessage(MSG_BITMAP);
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        msg.setData(bundle);
        msg.obj = bitmap;
        msg.sendToTarget();
    }

    private void registerView(String key, TextGaussianView view) {
        synchronized (viewsByKey) {
            // A view is added at most once per key, compared by identity. Cleared references met
            // during the scan are dropped, but the scan stops at a match, so dead entries after it
            // remain.
            if (viewsByKey.containsKey(key)) {
                HashSet<WeakReference<TextGaussianView>> views = viewsByKey.get(key);
                boolean exsits = false;

                Iterator<WeakReference<TextGaussianView>> iterator = views.iterator();
                while (iterator.hasNext()) {
                    WeakReference<TextGaussianView> ref = iterator.next();
                    TextGaussianView value = ref.get();
                    if (value == null) {
                        ref.clear();
                        iterator.remove();
                    } else {
                        if (value == view) {
                            exsits = true;
                            break;
                        }
                    }
                }

                if (!exsits) {
                    views.add(new WeakReference<>(view));
                }
            } else {
                HashSet<WeakReference<TextGaussianView>> views = new HashSet<>();
                views.add(new WeakReference<>(view));
                viewsByKey.put(key, views);
            }
        }
    }

    /**
     * For text Hi at 100 by 40 the key is Hi_100X40. A view must report the same string from
     * getKey to receive the result.
     */
    public String buildKey(String text, int width, int height) {
        StringBuilder sb = new StringBuilder();
        sb.append(text).append("_").append(width).append("X").append(height);
        return sb.toString();
    }

    private void dispatchBitmap(Message msg) {
        synchronized (viewsByKey) {
            String key = msg.getData().getString("key");
            Bitmap bmp = (Bitmap) msg.obj;
            // Cleared first so that a request for this key after the dispatch starts a new
            // BlurTask.
            loadingKeys.remove(key);

            HashSet<WeakReference<TextGaussianView>> set = viewsByKey.get(key);
            if (set != null) {
                Iterator<WeakReference<TextGaussianView>> iterator = set.iterator();
                TextGaussianView view;
                while (iterator.hasNext()) {
                    view = iterator.next().get();
                    if (view != null) {
                        // A view may have been reused for other text or size since it registered;
                        // it is skipped when its current key differs.
                        if (view.getKey().equals(key)) {
                            view.setImageBitmap(bmp);
                        }
                    }
                    // Every entry is removed, matched or not, so a registration serves one
                    // dispatch. The emptied set stays in the map and registerView reuses it.
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_BITMAP:
                dispatchBitmap(msg);
                return true;
        }
        return false;
    }

}
