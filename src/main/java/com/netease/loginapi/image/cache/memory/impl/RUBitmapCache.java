/*
 * Stores bitmaps in a HashMap keyed by string and, when the base class's size limit is exceeded,
 * evicts the entries whose last access through get is oldest. put runs the base accounting and
 * eviction first and only then inserts the new record, so the new bitmap is never among the
 * eviction candidates. A shared instance is exposed through get().
 */
package com.netease.loginapi.image.cache.memory.impl;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 按最近使用时间回收的Bitmap缓存，采用清除"最近不常使用的"缓存策略。
 * 
 */
public class RUBitmapCache extends BaseLimitedBitmapCache<String> {
    public HashMap<String, CacheRecord> mCache = new HashMap<String, CacheRecord>();

    /**
     * A separate lock from the base class field of the same name: this one guards mCache, while
     * the base put holds the other when it calls remove and sortedRecyclableBitmaps.
     */
    public ReentrantLock mLock = new ReentrantLock();// 互斥操作

    /**
     * 以LRU（最近不常使用）为比较策略
     */
    public Comparator<CacheRecord> mRecyclePolicy = new Comparator<CacheRecord>() {
        @Override
        public int compare(CacheRecord lhs, CacheRecord rhr) {
            if (lhs.getLeastUsedTime() > rhr.getLeastUsedTime()) {
                return 1;
            } else if (lhs.getLeastUsedTime() < rhr.getLeastUsedTime()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    public static RUBitmapCache sBitmapCache = new RUBitmapCache();

    public static RUBitmapCache get() {
        return sBitmapCache;
    }

    @Override
    public boolean contains(String key) {
        CacheRecord r = mCache.get(key);
        return null != r;
    }

    @Override
    public int count() {
        return mCache.size();
    }

    @Override
    public Bitmap get(Object key) {
        // Goes through getBitmap, so each hit raises usedTimes and moves leastUsedTime; contains
        // and count leave both alone.
        CacheRecord r = mCache.get(key);
        if (null != r) {
            return r.getBitmap();
        }
        return null;
    }

    @Override
    public Collection<String> keys() {
        // 加锁
        mLock.lock();
        try {
            // Returns the map's live key set, which changes as entries are removed.
            return mCache.keySet();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public boolean put(String key, Bitmap bmp) {
        boolean result = super.put(key, bmp);
        if (result) {
            // A record is stored even for a null bitmap, since the base put returns true then; its
            // size is 0.
            CacheRecord r = new CacheRecord(key, bmp);
            mLock.lock();
            try {
                mCache.put(key, r);
            } finally {
                mLock.unlock();
            }
        }
        return result;
    }

    @Override
    public Bitmap remove(Object key) {
        // 加锁
        mLock.lock();
        try {
            CacheRecord r = mCache.get(key);
            if (null == r) {
                return null;
            }
            mCache.remove(key);
            // These getBitmap calls also count as uses of the removed record; size is subtracted
            // only for a live bitmap.
            if (null != r.getBitmap() && !r.getBitmap().isRecycled()) {
                increaseCacheSize((int) -bitmapSize(r.getBitmap()));
            }
            return r.getBitmap();
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public CacheRecord[] sortedRecyclableBitmaps() {
        mLock.lock();
        try {
            CacheRecord[] recyclers = new CacheRecord[count()];
            Iterator<CacheRecord> it = mCache.values().iterator();
            int i = 0;
            while (it.hasNext()) {
                recyclers[i++] = it.next();
            }
            // Oldest last use comes first, so the base put evicts least recently read entries
            // first.
            Arrays.sort(recyclers, mRecyclePolicy);
            return recyclers;
        } finally {
            mLock.unlock();
        }
    }

}
