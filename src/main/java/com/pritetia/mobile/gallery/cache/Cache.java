/*
 * Generic store of items by CacheKey, with put, get and clear.
 */
package com.pritetia.mobile.gallery.cache;

public interface Cache<T> {
    void put(CacheKey key, T item);
    T get(CacheKey key);
    void clear();
}
