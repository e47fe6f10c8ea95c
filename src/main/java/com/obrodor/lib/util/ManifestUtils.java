/*
 * Reads a string from the app's manifest meta-data, returning defValue when the bundle or the key
 * is missing.
 */
package com.obrodor.lib.util;

import android.os.Bundle;

public class ManifestUtils {

    public static String getMetaDataString(String key, String defValue) {
        Bundle metaData = CommonUtils.getMetaData();
        return metaData == null ? defValue : metaData.getString(key, defValue);
    }
}
