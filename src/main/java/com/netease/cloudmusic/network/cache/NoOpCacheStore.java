/*
 * Store that keeps nothing: get always misses, put discards, and remove reports false.
 * CacheManager returns this single instance when its cache directory name is empty.
 */
package com.netease.cloudmusic.network.cache;

class NoOpCacheStore implements CacheStore<CachedResponse> {

    static NoOpCacheStore INSTANCE = new NoOpCacheStore();

    private NoOpCacheStore() {
    }

    @Override
    public CachedResponse get(String key) {
        return null;
    }

    @Override
    public void put(String key, CachedResponse value) {

    }

    @Override
    public boolean remove(String key) {
        return false;
    }
}
