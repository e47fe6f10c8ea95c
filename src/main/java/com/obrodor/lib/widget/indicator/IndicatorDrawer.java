/*
 * Draws a row of dot images into one bitmap sized by computeWidth from the dot count and screen
 * density. createIndicatorBitmap draws the selected image at index and the unselected image at
 * every other position. Sizes and spacing are in dp and are multiplied by density.
 */
package com.obrodor.lib.widget.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obrodor.lib.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Helper class for drawing the indicator dots
 */
@NBSInstrumented
public class IndicatorDrawer {
    public static final int DOT_SIZE = 8;
    public static final int DOT_SPACING = 12;
    public static final int DOT_HEIGHT = 8;

    /**
     * Compute the width of the indicator
     */
    private static int computeWidth(float density, int count) {
        // Example with density 2 and count 3: 8·2·3 + 12·2·2 = 48 + 48 = 96 pixels, that is, count
        // dots and count - 1 gaps.
        return (int) (DOT_SIZE * density * count + DOT_SPACING * density
                * (count - 1));
    }

    public static final Bitmap loadBitmap(Context context, int resId) {
        // Decodes the resource on every call with nothing cached, so every dot drawn decodes its
        // image again.
        return NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resId);
    }


    /**
     * Create bitmap for the indicator.
     *
     * @param density     density.
     * @param count       number of dot.
     * @return Bitmap that represents the indicator, or null when there are fewer than two dots.
     */
    public static Bitmap createIndicatorBitmap(float density, int count, int index, Context context, int selectedRes, int unselectRes) {

        Bitmap bitmap = null;
        if (count >= 1) {
            int canvasWidth = computeWidth(density, count);
            // Rounded up, so density 1.33 gives 10.64, which becomes 11 pixels.
            int canvasHeight = (int) Math.ceil(DOT_HEIGHT
                    * density);
            LogUtils.info("density: "+density);
            LogUtils.info("count: "+count);
            LogUtils.info("canvaswidth: "+canvasWidth);
            LogUtils.info("canvasHeight: "+canvasHeight);

            Bitmap canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            // 不按屏幕密度缩放
            canvasBitmap.setDensity(Bitmap.DENSITY_NONE);
            Canvas canvas = new Canvas(canvasBitmap);
            // With exactly one dot, the canvas bitmap is created but not returned.
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    if (i == index) {
                        // Dot i starts (8 + 12) × i × density pixels from the left, at the top
                        // edge; with density 2 the dots start at 0, 40 and 80. Each image is drawn
                        // at its decoded size.
                        canvas.drawBitmap(loadBitmap(context, selectedRes), (DOT_SIZE + DOT_SPACING) * i * density
                                , 0
                                , null);
                    } else {
                        canvas.drawBitmap(loadBitmap(context, unselectRes), (DOT_SIZE + DOT_SPACING) * i * density
                                , 0, null);
                    }
                }
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
                bitmap = canvasBitmap;
            }

        }

        return bitmap;
    }
}
