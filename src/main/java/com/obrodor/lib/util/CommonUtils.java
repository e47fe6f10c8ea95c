/*
 * Static helpers for empty checks, phone and email validation, dp-to-pixel conversion, hiding the
 * keyboard, trimming decimal text and reading application meta-data. The meta-data readers go
 * through AppContext, so it must be initialised first.
 */
package com.obrodor.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obrodor.lib.AppContext;

import java.util.List;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Matches 11 digits starting with 1 and then 3 to 9. For example, 13812345678 passes and
     * 12812345678 fails.
     */
    private static final Pattern CHINESE_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isCollectionEmpty(List<String> list) {
        return list == null || list.isEmpty();
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 2.625 gives 7.875, which becomes 8.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window to dismiss the
        // keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isChineseMobile(String phone) {
        return phone != null && CHINESE_MOBILE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static String trimTrailingZeros(String number) {
        // Only text containing a dot is trimmed, so 100 keeps its zeros.
        if (number == null || number.indexOf('.') < 0) {
            return number;
        }
        // Strips trailing zeros and then a bare trailing dot. For example, 1.500 becomes 1.5 and
        // 2.000 becomes 2.
        return number.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    public static boolean getMetaDataBoolean(String key, boolean defValue) {
        Bundle metaData = getMetaData();
        // Falls back to defValue when the app has no meta-data at all or the key is absent.
        return metaData == null ? defValue : metaData.getBoolean(key, defValue);
    }

    public static int getMetaDataInt(String key, int defValue) {
        Bundle metaData = getMetaData();
        return metaData == null ? defValue : metaData.getInt(key, defValue);
    }

    /**
     * Returns null when the package lookup fails or the manifest declares no meta-data, and both
     * callers treat null as use the default.
     */
    static Bundle getMetaData() {
        Context context = AppContext.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
