/*
 * Keeps a session id and a request id in preferences under fixed keys, with save, clear and get
 * for each. The getters return an empty string when nothing is stored, which
 * CookieHelper.buildCookieList treats as having no session.
 */
package com.obrodor.lib.network;

import com.obrodor.lib.util.PreferencesUtils;

public class SessionStore {

    public static final String SESSION_ID_KEY = "session_id";
    public static final String REQUEST_ID_KEY = "lib_request_id";

    /** 会话 cookie 名 */
    public static String sidKey;

    public static void saveSessionId(String sessionId) {
        PreferencesUtils.putString(SESSION_ID_KEY, sessionId);
    }

    public static void clearSessionId() {
        PreferencesUtils.remove(SESSION_ID_KEY);
    }

    public static String getSessionId() {
        return PreferencesUtils.getString(SESSION_ID_KEY, "");
    }

    public static void saveRequestId(String requestId) {
        PreferencesUtils.putString(REQUEST_ID_KEY, requestId);
    }

    public static void clearRequestId() {
        PreferencesUtils.remove(REQUEST_ID_KEY);
    }

    public static String getRequestId() {
        return PreferencesUtils.getString(REQUEST_ID_KEY, "");
    }
}
