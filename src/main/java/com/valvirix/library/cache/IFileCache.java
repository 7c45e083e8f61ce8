package com.valvirix.library.cache;

/**
 * Package-private, so only classes in the cache package can use this type. Nothing in the get
 * signatures ties T to the type that was put.
 */
interface IFileCache {

    /**
     * Put an object into file
     * @param key String Object name
     * @param value Object
     */
    <T> void put(String key, T value);

    /**
     * Get an object from file
     * @param key String Object name
     * @return Object instance
     */
    <T>T get(String key);

    /**
     * Remove an object from file
     * @param key String Object name
     * @return Status code
     */
    int remove(String key);

    /**
     * Sanity check for cache folder.
     */
    void cacheCheck();

    /**
     * Get an object from file, or the default object if there is no value.
     * @param key String Object name
     * @param defaultObj default object if no value
     * @return Instance of Object
     */
    <T>T get(String key, T defaultObj);

    /**
     * Check if object exists.
     * @param key String Object name
     * @return true if the object exists in cache, otherwise false;
     */
    boolean exists(String key);

    /**
     * Clean all cache and update the stored version.
     */
    void cleanCacheUpdateVersion();
}
