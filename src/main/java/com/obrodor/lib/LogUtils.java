/*
 * Wraps android.util.Log behind a shared default tag. debug and info write only while
 * LibConfig.logable is true, but error always writes.
 */
package com.obrodor.lib;

import android.util.Log;

/**
 * Logs only when the app's LOGABLE setting is on.
 */
public class LogUtils {

    private static final String TAG = "obrodor";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    /**
     * Accepts any object and converts it with String.valueOf, so a null message is logged as the
     * text null.
     */
    public static void debug(String tag, Object msg) {
        if (LibConfig.logable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (LibConfig.logable) {
            Log.i(tag, msg);
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
