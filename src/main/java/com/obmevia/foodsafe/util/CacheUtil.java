/*
 * Key–value cache on the CacheModel table. Cache.save and putValue write a row through CacheModel,
 * while getValue and Cache.delete look one up by key with CacheModel.getCacheValue.
 */
package com.obmevia.foodsafe.util;

import com.obmevia.foodsafe.database.CacheModel;

/**
 * 键值缓存，存放在数据库 cache 表中（同一个键只保留最新的值）
 */
public class CacheUtil {

    public enum Cache {
        TOKEN("token");

        private final String name;

        Cache(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void save(Object value) {
            putValue(name, value);
        }

        public void delete() {
            // Deletes only the row that getCacheValue returns, and does nothing when the key has
            // none.
            CacheModel model = CacheModel.getCacheValue(name);
            if (model != null) {
                model.delete();
            }
        }
    }

    /**
     * 保存键值，返回记录 id
     */
    public static long putValue(String key, Object value) {
        return new CacheModel(key, value).save();
    }

    /**
     * 读取键值，没有时返回 null
     */
    public static Object getValue(String key) {
        CacheModel model = CacheModel.getCacheValue(key);
        return model == null ? null : model.getValue();
    }
}
