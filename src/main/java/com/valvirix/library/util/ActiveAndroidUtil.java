/*
 * Wraps ActiveAndroid table operations in static helpers: bulk delete, select all or filtered and
 * ordered rows, fetch one row, and save a list in one transaction. The delete and query helpers
 * catch any exception, and a query then returns null, so callers must check for null as well as an
 * empty list.
 */
package com.valvirix.library.util;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * Android数据库框架的工具类，主要用于Android数据库操作
 */
public class ActiveAndroidUtil {

    /**
     * Only the runtime class of the instance is used to find the table; its field values play no
     * part.
     */
    public static <T extends Model> void deleteAll(T model) {
        try {
            TableInfo info = new TableInfo(model.getClass());
            ActiveAndroid.execSQL("DELETE FROM " + info.getTableName());
        } catch (Exception e) {
        }
    }

    public static <T extends Model> void deleteAll(Class<T> classes) {
        try {
            TableInfo info = new TableInfo(classes);
            ActiveAndroid.execSQL("DELETE FROM " + info.getTableName());
        } catch (Exception e) {
        }
    }

    public static <T extends Model> List<T> findAll(Class<T> classes) {
        List<T> data = null;
        try {
            data = new Select().all().from(classes).execute();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * The where clause is added only when whereArgs is non-empty and selectArgs is non-null.
     * Called with no varargs, Java passes an empty array, so the clause still applies. An empty
     * orderArgs leaves the database order.
     */
    public static <T extends Model> List<T> findAllWhereOrderBy(Class<T> classes, String whereArgs, String orderArgs, Object... selectArgs) {
        List<T> data = null;
        try {
            From from = new Select().from(classes);
            if (!TextUtils.isEmpty(whereArgs)) {
                if (null != selectArgs) {
                    from.where(whereArgs, selectArgs);
                }
            }
            if (!TextUtils.isEmpty(orderArgs)) {
                from.orderBy(orderArgs);
            }
            data = from.execute();
        } catch (Exception e) {
        }
        return data;
    }

    public static <T extends Model> T findSingle(Class<T> classes) {
        T t = null;
        try {
            t = new Select().all().from(classes).executeSingle();
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * An exception from any save skips setTransactionSuccessful, so endTransaction rolls back
     * every save in the list and the exception reaches the caller.
     */
    public static <T extends Model> void saveStream(List<T> models) {
        ActiveAndroid.beginTransaction();
        ActiveAndroid.setLoggingEnabled(true);
        try {
            for (T model : models) {
                model.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.setLoggingEnabled(false);
            ActiveAndroid.endTransaction();
        }
    }
}
