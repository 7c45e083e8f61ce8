/*
 * Stand-in for the ActiveAndroid ORM (no registry serves it): a small replacement on Android's
 * SQLite with only the members the app calls. Entry point: opens the database and runs plain SQL
 * and transactions on it.
 */
package com.activeandroid;

import android.content.Context;

import com.activeandroid.util.Log;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    /**
     * Opens the app's database; the table of each model is created the first time the model is used.
     */
    public static void initialize(Context context, boolean loggingEnabled) {
        setLoggingEnabled(loggingEnabled);
        Cache.initialize(context);
    }

    public static void setLoggingEnabled(boolean enabled) {
        Log.setEnabled(enabled);
    }

    public static void execSQL(String sql) {
        Log.v("ActiveAndroid", sql);
        Cache.openDatabase().execSQL(sql);
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
