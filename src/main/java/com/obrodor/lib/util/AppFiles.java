/*
 * File helpers built on the library's application context. They read text assets, share files
 * through a FileProvider, and locate external and cache directories, including the image cache
 * folder.
 */
package com.obrodor.lib.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 应用文件：随应用发布的数据文件（assets）、缓存目录与对外共享的文件
 */
public class AppFiles {

    /**
     * Reads a whole asset as UTF-8 text. Any IOException is logged and turned into null.
     */
    public static String read(String name) {
        try {
            InputStream in = AppContext.getContext().getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding happens only after all bytes are collected, so a multi-byte character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.error("read " + name + ": " + e);
            return null;
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus .fileprovider, so it must match the provider
        // declared in the manifest or FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static File getPublicDirectory(String type) {
        // getExternalFilesDir can return null when shared storage is not available.
        return AppContext.getContext().getExternalFilesDir(type);
    }

    public static File getDir(String name) {
        File dir = new File(AppContext.getContext().getCacheDir(), name);
        // Creates the folder under the cache directory when it is missing, so callers can write
        // into it straight away.
        dir.mkdirs();
        return dir;
    }

    public static File getFile(String url) {
        // Cached images live in the image folder, each named by Md5Utils.stringToMd5 of its url.
        return new File(getDir("image"), Md5Utils.stringToMd5(url));
    }
}
