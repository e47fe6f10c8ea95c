/*
 * Stores strings, booleans and whole objects in the app's default SharedPreferences, which it
 * looks up again on every call. Writes use apply, so later reads see them at once while the disk
 * write happens in the background. Objects are Java-serialized, Base64-encoded and kept as strings
 * under the same keys putString uses, so getString on such a key returns the encoded text.
 */
package com.obrodor.lib.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用的偏好存储
 */
public class PreferencesUtils {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putObject(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // value must be Serializable. Otherwise writeObject throws an IOException, which is
            // only logged, and the key keeps its previous value.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            LogUtils.error("putObject " + key + ": " + e);
        }
    }

    public static Object getObject(String key) {
        String value = getString(key, null);
        if (value == null) {
            return null;
        }
        // Callers cannot tell an absent key from an unreadable one, because both give null.
        try {
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT))).readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.error("getObject " + key + ": " + e);
            return null;
        }
    }
}
