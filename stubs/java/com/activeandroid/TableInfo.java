/*
 * Stand-in for the ActiveAndroid ORM (see ActiveAndroid): a model's table name and columns, read
 * from its @Table and @Column annotations, and the conversion between fields and rows.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class TableInfo {

    static final String ID_COLUMN = "Id";

    private final String mTableName;
    private final List<Field> mFields = new ArrayList<Field>();

    public TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    sqlType(field.getType());
                    field.setAccessible(true);
                    mFields.add(field);
                }
            }
        }
    }

    public String getTableName() {
        return mTableName;
    }

    List<String> getCreateSql() {
        List<String> sql = new ArrayList<String>();
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mTableName))
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : mFields) {
            Column column = field.getAnnotation(Column.class);
            create.append(", ").append(quote(column.name())).append(' ').append(sqlType(field.getType()));
            if (column.unique()) {
                create.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
            if (column.index()) {
                sql.add("CREATE INDEX IF NOT EXISTS " + quote("index_" + mTableName + "_" + column.name())
                        + " ON " + quote(mTableName) + " (" + quote(column.name()) + ")");
            }
        }
        sql.add(0, create.append(')').toString());
        return sql;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : mFields) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    void fromCursor(Model model, Cursor cursor) {
        try {
            for (Field field : mFields) {
                int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else {
                    field.set(model, cursor.getDouble(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only String, int, long, boolean and double fields, boxed or not, are accepted here, and any
     * other column type throws. ActiveAndroid itself also stores types such as float, short and
     * byte, and Date through its type serializers.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class) {
            return "REAL";
        }
        throw new IllegalArgumentException("Unsupported column type " + type.getName());
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }
}
