/*
 * Builds and at once shows a centred toast from either a string resource id or a message,
 * resolving resource ids through AppContext. The short and long variants differ only in duration,
 * and each returns the Toast it showed.
 */
package com.obrodor.lib.util;

import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.obrodor.lib.AppContext;

public class ToastUtils {

    public static Toast makeShortToast(@StringRes int strId) {
        return makeShortToast(AppContext.getContext().getString(strId));
    }

    public static Toast makeLongToast(@StringRes int strId) {
        return makeLongToast(AppContext.getContext().getString(strId));
    }

    public static Toast makeShortToast(String msg) {
        return buildAndShowToast(Toast.LENGTH_SHORT, msg);
    }

    public static Toast makeLongToast(String msg) {
        return buildAndShowToast(Toast.LENGTH_LONG, msg);
    }

    /**
     * Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of the
     * default position, and show() is called before the Toast is returned.
     */
    private static Toast buildAndShowToast(int duration, String msg) {
        Toast t = Toast.makeText(AppContext.getContext(), msg, duration);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
        return t;
    }
}
