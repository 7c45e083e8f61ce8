package com.obmevia.foodsafe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valvirix.library.base.BaseApplication;

/**
 * The app's default SharedPreferences.
 */
public class SharedPreferencesUitl {

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getApplication();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The saved text, or "" when there is none. */
    public static String get(String key) {
        return prefs().getString(key, "");
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** The saved number, or -1 when there is none. */
    public static Long getLong(String key) {
        return prefs().getLong(key, -1L);
    }
}
