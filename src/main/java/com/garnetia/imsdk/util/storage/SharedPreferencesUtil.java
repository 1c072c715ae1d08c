/*
 * Reads one string from a named private preferences file and returns defaultValue when the key is
 * absent.
 */
package com.garnetia.imsdk.util.storage;

import android.content.Context;

public class SharedPreferencesUtil {

    public static String getPreference(Context context, String fileName, String key, String defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
