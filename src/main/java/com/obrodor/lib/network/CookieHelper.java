/*
 * Writes, reads and clears WebView cookies through the platform CookieManager, and turns the
 * stored session string into separate cookies for a URL. setSessionCookies reads that string from
 * SessionStore, buildCookieList splits it into name=value pairs that each carry the shared path,
 * domain and expiry attributes, and setCookie writes each pair using the persistence step the
 * device's API level supports.
 */
package com.obrodor.lib.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.collection.MapFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CookieHelper {

    /**
     * Attribute names in lower case. A pair whose key matches one of them, ignoring case, is
     * attached to every cookie instead of becoming a cookie of its own.
     */
    private static HashSet<String> COOKIE_ATTRIBUTES = new HashSet<String>();

    static {
        COOKIE_ATTRIBUTES.add("max-age");
        COOKIE_ATTRIBUTES.add("path");
        COOKIE_ATTRIBUTES.add("domain");
        COOKIE_ATTRIBUTES.add("expires");
    }

    /**
     * 设置cookie
     *
     * @param cookie cookie字符串
     */
    public static void setCookie(Context context, String url, String cookie) {
        // Below API 21, changes are persisted with CookieSyncManager.sync; from API 21 on,
        // CookieManager.flush persists them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setCookieLegacy(context, url, cookie);
        } else {
            setCookieModern(context, url, cookie);
        }
    }

    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookie();
        manager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setCookieModern(Context context, String url, String cookie) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, cookie);
        manager.flush();
    }

    private static void setCookieLegacy(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    public static String getCookie(Context context, String url) {
        CookieManager manager = CookieManager.getInstance();
        return manager.getCookie(url);
    }

    /**
     * Example: "sid=abc; path=/; uid=7" gives the values sid=abc and uid=7 and the prop path=/, so
     * the result holds "sid=abc;path=/" and "uid=7;path=/" in the order the map iterates. Returns
     * null for a null or empty string.
     */
    private static List<String> buildCookieList(String cookieString) {
        if (TextUtils.isEmpty(cookieString)) {
            return null;
        }
        String[] params = cookieString.split("\\;");
        if (params == null) {
            return null;
        }
        Map<String, String> values = MapFactory.create();
        Map<String, String> props = MapFactory.create();
        for (int i = 0; i < params.length; i++) {
            String[] kvs = params[i].split("\\=");
            // Only parts that split into exactly two pieces count, so a value containing '=' or a
            // bare flag such as HttpOnly is dropped. Keys are trimmed and values are not.
            if (kvs != null && kvs.length == 2) {
                String key = kvs[0].trim();
                String value = kvs[1];
                if (COOKIE_ATTRIBUTES.contains(key.toLowerCase())) {
                    props.put(key, value);
                } else {
                    values.put(key, value);
                }
            }
        }
        Iterator<String> propKeysIterator = props.keySet().iterator();
        StringBuilder propsBuffer = new StringBuilder();
        while (propKeysIterator.hasNext()) {
            String key = propKeysIterator.next();
            String value = props.get(key);
            propsBuffer.append(";").append(key).append("=").append(value);
        }
        // substring(1) removes the leading ';' of the first attribute. With no attributes, each
        // cookie ends in a bare ';', as in "sid=abc;".
        String cookiesProps = propsBuffer.length() > 0 ? propsBuffer.substring(1) : "";
        List<String> cookiesList = ListFactory.create();
        Iterator<String> valueKeysIterator = values.keySet().iterator();
        while (valueKeysIterator.hasNext()) {
            String key = valueKeysIterator.next();
            StringBuilder cookieBuffer = new StringBuilder();
            cookieBuffer.append(key).append("=").append(values.get(key))
                    .append(";").append(cookiesProps);
            cookiesList.add(cookieBuffer.toString());
        }
        return cookiesList;
    }

    public static void setSessionCookies(Context context, String url) {
        List<String> cookies = CookieHelper.buildCookieList(SessionStore.getSessionId());
        if (cookies != null) {
            // Old session cookies are removed before the new ones are written; when no session is
            // stored the method returns without changing anything.
            CookieManager.getInstance().removeSessionCookie();
            for (int i = 0; i < cookies.size(); i++) {
                CookieHelper.setCookie(context, url, cookies.get(i));
            }
        }
    }
}
