/*
 * Search history entry in ActiveAndroid, keyed by its creation time in milliseconds.
 */
package com.obmevia.foodsafe.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = SearchCacheModel.TABLE_NAME)
public class SearchCacheModel extends Model {

	public static final String TABLE_NAME = "_search_cahce";
	/**
	 * Set to System.currentTimeMillis() at construction; two entries made in the same millisecond
	 * share _sid, so the later insert replaces the earlier.
	 */
	@Column(name = "_sid", index = true, onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
	private long id = System.currentTimeMillis();

	@Column(name = "value")
	private String value;

	public SearchCacheModel(String value) {
		super();
		this.value = value;
	}
	
	public SearchCacheModel() {
		this("");
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	
}
