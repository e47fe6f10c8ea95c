package com.obrodor.lib.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obrodor.lib.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 解码Bitmap。
 *
 * 对Bitmap本身大小， 以及计算出来的用于解码的降采样比例进行限制，以免出现OOME
 *
 */
@NBSInstrumented
public class SampledBitmapDecoder {
    final static int TARGET_WIDTH = 400;
    final static int TARGET_HEIGHT = 300;
    final static int MIN_WIDTH = 200;
    final static int MIN_HEIGHT = 150;
    final static int MAX_WIDTH = 600;
    final static int MAX_HEIGHT = 450;

    /**
     * 计算降采样比例。
     *
     * @param options   解码选项
     * @param reqWidth  目标宽度
     * @param reqHeight 目标高度
     * @return 降采样比例
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // A zero or negative requested size means no limit, and the sample size stays 1.
        if (reqHeight > 0 && reqWidth > 0) {

            // If either dimension is below 200x150, the requested size is ignored and the target
            // becomes 600x450. If the image also fits in 600x450, it decodes at full size.
            // Example: 100x2000 is sampled by round(2000/450) = 4.
            if (width < MIN_WIDTH || height < MIN_HEIGHT) {
                reqHeight = MAX_HEIGHT;
                reqWidth = MAX_WIDTH;
                if (width <= MAX_WIDTH && height <= MAX_HEIGHT) {
                    return inSampleSize;
                }
            }

            // Ratios are rounded, not floored, and need not be powers of two. Example: 1600x1200
            // into 400x300 gives 4. 1000x700 gives round(2.5) = 3 and round(2.33) = 2, so 3.
            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                // Choose the larger ratio as inSampleSize value, so that the
                // decoded image roughly fits within the requested size.
                inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledFile(
            String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds. outWidth and outHeight set the sample size before
        // the real decode.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        LogUtils.debug("inSampleSize: " + options.inSampleSize);
        options.inJustDecodeBounds = false;
        return NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
    }
}
