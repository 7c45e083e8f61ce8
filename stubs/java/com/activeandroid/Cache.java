/*
 * Stand-in for the ActiveAndroid ORM (see ActiveAndroid): holds the open database and the table
 * description of each model, creating a model's table (and its indexes) on first use.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Cache {

    public static final String DATABASE_NAME = "Application.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<? extends Model>, TableInfo> sTables = new HashMap<Class<? extends Model>, TableInfo>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        sTables.clear();
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * The table description of a model class; its table is created when the class is first seen.
     */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            SQLiteDatabase db = openDatabase();
            for (String sql : info.getCreateSql()) {
                Log.v("ActiveAndroid", sql);
                db.execSQL(sql);
            }
            sTables.put(type, info);
        }
        return info;
    }
}
