/*
 * Stand-in for the ActiveAndroid ORM (see ActiveAndroid): base class of the stored models. Each
 * row has the implicit "Id" column; save inserts or updates it, delete removes it.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.util.Log;

public abstract class Model {

    private Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts a new row, or updates the model's row; a model whose row was deleted is stored again
     * under its id. Returns the row id.
     */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        ContentValues values = info.toValues(this);
        Log.v("ActiveAndroid", "save " + info.getTableName() + " " + values);
        if (mId != null && db.update(info.getTableName(), values, TableInfo.ID_COLUMN + "=?",
                new String[]{String.valueOf(mId)}) > 0) {
            return mId;
        }
        if (mId != null) {
            values.put(TableInfo.ID_COLUMN, mId);
        }
        mId = db.insert(info.getTableName(), null, values);
        return mId;
    }

    public final void delete() {
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(info.getTableName(), TableInfo.ID_COLUMN + "=?", new String[]{String.valueOf(mId)});
    }

    /**
     * Fills this model from the current row of a query on its table.
     */
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(TableInfo.ID_COLUMN));
        Cache.getTableInfo(getClass()).fromCursor(this, cursor);
    }
}
