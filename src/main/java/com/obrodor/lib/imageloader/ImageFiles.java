/*
 * Maps image urls to cache files and reads them back. A url starting with a slash is used as a
 * file path as is, and any other url is resolved through AppFiles.getFile; a file existing there
 * counts as cached.
 */
package com.obrodor.lib.imageloader;

import android.graphics.Bitmap;
import android.os.Environment;

import com.obrodor.lib.util.AppFiles;

import java.io.File;
import java.util.UUID;

/**
 * 图片文件处理工具类。
 */
public class ImageFiles {

    public static File fileFor(String url) {
        return url.startsWith("/") ? new File(url) : AppFiles.getFile(url);
    }

    public static File newRandomFile() {
        // A UUID name goes through the same resolution, so a temporary download is placed the same
        // way as the cache files.
        return fileFor(UUID.randomUUID().toString());
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean isCached(String url) {
        return fileFor(url).exists();
    }

    /**
     * Returns null when nothing is cached; otherwise the file is decoded with downsampling toward
     * width and height.
     */
    public static Bitmap decodeCachedBitmap(String url, int width, int height) {
        File file = fileFor(url);
        if (!file.exists()) {
            return null;
        }
        return SampledBitmapDecoder.decodeSampledFile(
                file.getAbsolutePath(), width, height);
    }

    /**
     * <p> Method: clearImageCache </p>
     * <p/>
     * <p> Description: 清理图片缓存 </p>
     */
    public static void clearImageCache() {
        File diskDir = AppFiles.getDir("image");
        File[] files = diskDir.listFiles();
        // Only direct entries of the image directory are deleted; File.delete leaves a non-empty
        // subdirectory in place.
        for (File file : files) {
            file.delete();
        }
    }

}
