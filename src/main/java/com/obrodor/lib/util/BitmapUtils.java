/*
 * Decodes a whole byte array into a Bitmap; BitmapFactory returns null for data it cannot decode.
 */
package com.obrodor.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap decode(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
