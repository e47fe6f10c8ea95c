/*
 * Downloads an image over HTTP and decodes it, returning null on a non-200 status, a decode
 * failure or an I/O error. When external storage is mounted, the body goes to a randomly named
 * file while progress is recorded. That file is decoded with downsampling and, on success, renamed
 * to the url's cache file so ImageFiles.isCached finds it later. Otherwise the stream is decoded
 * directly, at full size and without caching.
 */
package com.obrodor.lib.imageloader;

import android.graphics.Bitmap;

import com.obrodor.lib.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络资源抓取。
 */
@NBSInstrumented
public class NetworkFetcher {
    public final static String TAG = "NetworkFetchUtils";
    /**
     * Connect and read timeouts apply separately, and the read timeout bounds each read, not the
     * whole download.
     */
    final static int CONNECT_TIMEOUT_MS = 20 * 1000; // 网络连接超时
    final static int READ_TIMEOUT_MS = 20 * 1000; // 网络读取超时
    private final static int BUFFER_SIZE = 8 * 1024; // 缓冲区大小

    public static Bitmap fetchBitmap(String url, int width, int height) {
        return fetchBitmapInternal(url, width, height);
    }

    private static Bitmap fetchBitmapInternal(String url, int width, int height) {
        Bitmap bmp = null;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection conn =
                    (HttpURLConnection) NBSInstrumentation.openConnection(urlObj.openConnection());
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);

            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            InputStream is = conn.getInputStream();
            OutputStream os = null;
            // getContentLength gives -1 when the server sends no length; progress is then not
            // recorded.
            long totalLength = conn.getContentLength();
            File outputFile = null;
            try {
                // When storage is not mounted, the network stream is wrapped so skip calls advance
                // fully, and width and height go unused on that path.
                if (ImageFiles.isExternalStorageMounted()) {
                    outputFile = ImageFiles.newRandomFile();
                } else {
                    // SD卡不可写时
                    bmp = NBSBitmapFactoryInstrumentation.decodeStream(
                            new ForceSkipInputStream(is));
                    return bmp;
                }
                if (outputFile != null) {
                    int len;
                    os = new FileOutputStream(outputFile);
                    BufferedInputStream bis = new BufferedInputStream(is, BUFFER_SIZE);
                    BufferedOutputStream bos = new BufferedOutputStream(os, BUFFER_SIZE);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int total = 0;
                    while ((len = bis.read(buffer)) > 0) {
                        bos.write(buffer, 0, len);
                        total += len;
                        if (totalLength > 0) {
                            // For 32768 announced bytes, after 8192 are read the progress is 0.25.
                            float progress = total * 1.0f / totalLength;
                            DownloadProgressTracker tracker = DownloadProgressTracker.getInstance();
                            tracker.setProgress(url, progress);
                        }
                    }
                    bos.flush();
                    // The streams are closed and nulled here so the finally block does not close
                    // them again.
                    os.close();
                    is.close();
                    os = null;
                    is = null;
                    bmp = SampledBitmapDecoder.decodeSampledFile(
                            outputFile.getAbsolutePath(), width, height);
                    LogUtils.debug(url, bmp);
                    if (bmp != null) {
                        File file = ImageFiles.fileFor(url);
                        LogUtils.error(file.getAbsolutePath());
                        // Renaming turns the temp file into the url's cache file. A failed decode
                        // leaves bmp null, and the finally block deletes the temp file instead.
                        outputFile.renameTo(file);
                    }
                    return bmp;
                }
            } finally {
                if (is != null) is.close();
                if (os != null) os.close();
                // Runs on every exit, including exceptions, so a partial or undecodable download
                // is removed.
                if (bmp == null && outputFile != null) outputFile.delete();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        int len;
        BufferedInputStream bis = new BufferedInputStream(is, BUFFER_SIZE);
        BufferedOutputStream bos = new BufferedOutputStream(os, BUFFER_SIZE);
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((len = bis.read(buffer)) > 0) {
            bos.write(buffer, 0, len);
        }
        bos.flush();
    }

    /**
     * InputStream.skip() 不一定真正跳过指定字节数而只跳过部分字节数。
     */
    static class ForceSkipInputStream extends FilterInputStream {
        public ForceSkipInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long total = 0;
            long skipped;
            // Repeats until n bytes are skipped, reading one byte whenever the inner skip makes no
            // progress; end of stream stops the loop. With n = 100 and inner skips of 60 then 0, a
            // byte is read, total becomes 61, and the loop asks for the remaining 39.
            while (total < n) {
                skipped = in.skip(n - total);
                if (skipped == 0) {
                    if (read() < 0) {
                        break;
                    }
                    skipped = 1;
                }
                total += skipped;
            }
            return total;
        }
    }
}
