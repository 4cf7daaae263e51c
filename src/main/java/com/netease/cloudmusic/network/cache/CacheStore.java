/*
 * Minimal string-keyed store: DiskCache persists entries and NoOpCacheStore discards them.
 */
package com.netease.cloudmusic.network.cache;

/**
 * Key-value缓存
 *
 */
public interface CacheStore<T> {

    T get(String key);

    void put(String key, T value);

    boolean remove(String key);
}
