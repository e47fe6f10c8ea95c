/*
 * Creates an image task for content and file URLs that decodes the stream opened through the
 * application's ContentResolver. Any other scheme gets null, leaving the caller to choose another
 * loader.
 */
package com.obrodor.lib.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import com.obrodor.lib.AppContext;

import java.io.IOException;
import java.io.InputStream;

/**
 * 其他scheme（content、file）的图片加载任务，不支持的scheme返回null。
 */
public class SchemeTaskFactory {

    public static ImageLoadTask createTask(String scheme, Handler handler, String url) {
        // The comparison is exact and case-sensitive, and a null scheme also returns null.
        if (!"content".equals(scheme) && !"file".equals(scheme)) {
            return null;
        }
        ImageLoadTask task = new ImageLoadTask() {
            @Override
            protected Bitmap decodeBitmap(String url) {
                try {
                    // ContentResolver.openInputStream accepts both content and file URIs, so one
                    // code path serves both schemes.
                    InputStream is = AppContext.getContext().getContentResolver().openInputStream(Uri.parse(url));
                    try {
                        return BitmapFactory.decodeStream(is);
                    } finally {
                        // Closing in finally releases the stream even if decoding throws.
                        is.close();
                    }
                } catch (IOException e) {
                    // Any IOException, for example a missing file, gives a null bitmap instead of
                    // propagating.
                    return null;
                }
            }
        };
        task.setUrl(url);
        task.setHandler(handler);
        return task;
    }
}
