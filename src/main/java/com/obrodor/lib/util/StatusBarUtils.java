/*
 * Returns the platform's status_bar_height dimension in pixels, or 0 when getIdentifier finds no
 * such resource.
 */
package com.obrodor.lib.util;

import android.content.Context;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
