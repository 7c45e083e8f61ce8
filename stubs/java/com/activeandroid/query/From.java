/*
 * Stand-in for the ActiveAndroid ORM (see com.activeandroid.ActiveAndroid): the FROM part of a
 * SELECT; where clauses are joined with AND and their values are bound as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDistinct;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArguments = new ArrayList<String>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean distinct) {
        mType = type;
        mDistinct = distinct;
    }

    public From where(String clause) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        for (Object arg : args) {
            mArguments.add(arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query(null);
    }

    public <T extends Model> T executeSingle() {
        List<T> list = query("1");
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        String table = Cache.getTableInfo(mType).getTableName();
        StringBuilder sql = new StringBuilder("SELECT ").append(mDistinct ? "DISTINCT " : "")
                .append("* FROM \"").append(table).append('"');
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        Log.v("ActiveAndroid", sql + " " + mArguments);
        List<T> result = new ArrayList<T>();
        Cursor cursor = Cache.openDatabase().rawQuery(sql.toString(), mArguments.toArray(new String[mArguments.size()]));
        try {
            // Each row gets a new instance in this stub, whereas ActiveAndroid first looks the
            // row's id up in its entity cache and reuses an already loaded model.
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model model = constructor.newInstance();
                model.loadFromCursor(cursor);
                result.add((T) model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + mType.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
