/*
 * Stand-in for the maker's report SDK object pool (not available): keeps up to maxSize released
 * objects for reuse and makes new ones with create() when empty.
 */
package com.netease.cloudmusic.exposure.util;

import java.util.ArrayDeque;

public abstract class ObjectPool<T> {
    private final int maxSize;
    private final ArrayDeque<T> pool = new ArrayDeque<>();

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public abstract T create();

    public synchronized T acquire() {
        T item = pool.poll();
        return item != null ? item : create();
    }

    public synchronized void release(T item) {
        if (item != null && pool.size() < maxSize) {
            pool.push(item);
        }
    }
}
