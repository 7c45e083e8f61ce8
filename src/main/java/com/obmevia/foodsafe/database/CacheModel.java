/*
 * Keeps string key/value pairs in an ActiveAndroid table, one row per key; values are stored as
 * their String.valueOf text, and the static lookups return null rather than throw when a query
 * fails.
 */
package com.obmevia.foodsafe.database;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.obmevia.foodsafe.util.CacheUtil;

import java.util.List;

@Table(name = CacheModel.TABLE_NAME)
public class CacheModel extends Model {

	public static final String TABLE_NAME = "cache";

	/**
	 * Unique with REPLACE, so a new row with an existing key replaces the old one.
	 */
	@Column(name = "key", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, index = true)
	public String key;// 键

	@Column(name = "value")
	public String value;// 值

	public CacheModel() {
		super();
	}

	public CacheModel(String key, Object value) {
		super();
		this.key = key;
		this.value = String.valueOf(value);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Example: 42 becomes "42"; null becomes the text null.
	 */
	public void setValue(Object value) {
		this.value = String.valueOf(value);
	}

	public static List getAll() {
		List result = null;
		try {
			result = new Select().all().from(CacheModel.class).where("key is not null").execute();
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * At most one row can match the unique key; returns it, or null if none matches or the query
	 * fails.
	 */
	public static CacheModel getCacheValue(String key) {
		List result = null;
		try {
			 result = new Select().distinct()
					.from(CacheModel.class).where("key = ?", key)
					.execute();
		} catch (Exception e) {
		}
		return result != null && result.size() > 0 ? (CacheModel)result.get(0) : null;
	}
	
	/**
	 * Puts five values under one key via CacheUtil.putValue, logging each id, then logs the rows
	 * getAll finds.
	 */
	public void test() {
		long id = CacheUtil.putValue("sb", "11");
		Log.d("insert id:", id + "");
		id = CacheUtil.putValue("sb", "22");
		Log.d("insert id:", id + "");
		id = CacheUtil.putValue("sb", "55");
		Log.d("insert id:", id + "");
		id = CacheUtil.putValue("sb", "44");
		Log.d("insert id:", id + "");
		id = CacheUtil.putValue("sb", "33");
		Log.d("insert id:", id + "");

		List list = CacheModel.getAll();
		Log.d("value length:", list == null ? 0 + "" : list.size() + "");
		for (Object item : list) {
			Log.d("value content:", item.toString());
		}
	
	}
}
