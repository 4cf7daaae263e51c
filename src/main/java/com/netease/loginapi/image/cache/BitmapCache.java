/*
 * A keyed bitmap store offering put, get, remove, key listing, entry count, total size and clear.
 */
package com.netease.loginapi.image.cache;

import java.util.Collection;

/**
 * 图片缓存
 */
public interface BitmapCache<K, V> {
    boolean put(K key, V value);

    V get(Object key);

    V remove(Object key);

    Collection<K> keys();

    int count();

    long cacheSize();

    void clear();
}
