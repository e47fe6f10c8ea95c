/*
 * Crops a bitmap to an ellipse. An anti-aliased oval mask is drawn into a new ARGB_8888 bitmap,
 * then the source is drawn over it with SRC_IN, which keeps source pixels only where the mask has
 * alpha.
 */
package com.obrodor.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class CircleBitmapUtils {
  static Paint paint = new Paint();

  static {
    paint.setFilterBitmap(false);
  }

  public static Bitmap circleCrop(Context context, Bitmap bitmap) {
    Bitmap transformed = null;
    // Null or recycled input returns null. The source bitmap is left for the caller to recycle.
    if (null != bitmap && !bitmap.isRecycled()) {
      transformed = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

      Bitmap mask = createCircleMask(bitmap.getWidth(), bitmap.getHeight());

      Canvas bmpCanvas = new Canvas(transformed);

      Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
      p.setFilterBitmap(false);
      // Draw the mask
      bmpCanvas.drawBitmap(mask, 1, 1, p);
      p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      //draw bitmap
      bmpCanvas.drawBitmap(bitmap, 0, 0, p);
      p.setXfermode(null);
      mask.recycle();
    }
    return transformed;
  }

  static Bitmap createCircleMask(int width, int height) {// ARGB_8888
    Bitmap bmpMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmpMask);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(0xffffcc44);
    canvas.drawOval(new RectF(0, 0, width - 2, height - 2), paint);
    return bmpMask;
  }

}
