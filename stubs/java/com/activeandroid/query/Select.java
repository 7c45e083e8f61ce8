/*
 * Stand-in for the ActiveAndroid ORM (see com.activeandroid.ActiveAndroid): start of a SELECT
 * query on a model's table.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    private boolean mDistinct;

    public Select() {
    }

    public Select all() {
        mDistinct = false;
        return this;
    }

    public Select distinct() {
        mDistinct = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, mDistinct);
    }
}
