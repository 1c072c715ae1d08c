/*
 * Static wrapper over one private SharedPreferences file. init must run first, and RCApplication
 * runs it in onCreate, because every getter and setter reads the field that init sets. Writes go
 * through apply(), so they are queued rather than committed before the call returns.
 */
package com.drarodor.cloud2.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences in one SharedPreferences file, set up by RCApplication.
 */
public class PreferenceStore {
    private static final String FILE_NAME = "cloud2_preferences";
    private static final String AUTO_LOGIN_KEY = "autoLogin";
    /**
     * Null until init runs; any get or put before that throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * 清除自动登录参数
     */
    public static void clearAutoLogin() {
        // Removes only the autoLogin key and leaves every other stored value in place.
        preferences.edit().remove(AUTO_LOGIN_KEY).apply();
    }
}
