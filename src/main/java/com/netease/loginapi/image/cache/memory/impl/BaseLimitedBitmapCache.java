/*
 * Keeps a running size total of cached bitmaps and, when a put pushes it past MAX_LIMITED_SIZE,
 * evicts entries in the order a subclass returns from sortedRecyclableBitmaps until the total
 * drops back to the limit. Subclasses own the key-to-record storage and supply keys, remove and
 * the eviction order, and their remove is expected to subtract the removed bitmap's size through
 * increaseCacheSize. put and clear run under mLock, and CacheRecord carries the per-entry usage
 * data that subclasses sort on.
 */
package com.netease.loginapi.image.cache.memory.impl;

import android.graphics.Bitmap;

import com.netease.loginapi.image.BitmapConstant;
import com.netease.loginapi.image.BitmapUtils;
import com.netease.loginapi.image.cache.memory.BitmapMemoryCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 基于内存大小限制的Bitmap缓存，当缓存的图片大小总和超过MAX_LIMITED_SIZE时，会按照回收策略逐一回收
 *
 */
public abstract class BaseLimitedBitmapCache<K> implements BitmapMemoryCache<K> {
    public static final long MAX_LIMITED_SIZE = BitmapConstant.MAX_CACHE_SIZE;

    /**
     * Sum of bitmapSize for counted bitmaps; put adds to it, and removal subtracts through
     * increaseCacheSize.
     */
    public AtomicInteger mCachedSize = new AtomicInteger(0);
    public ReentrantLock mLock = new ReentrantLock();// 互斥操作

    public void increaseCacheSize(int size) {
        mCachedSize.addAndGet(size);
    }

    @Override
    public long cacheSize() {
        return mCachedSize.get();
    }

    @Override
    public boolean put(K key, Bitmap bmp) {
        // 加锁
        mLock.lock();
        try {
            if (null != bmp) {
                // The new bitmap is counted before any eviction, and the check is strictly
                // greater, so a total exactly at the limit evicts nothing.
                int bmpCount = (int) bitmapSize(bmp);
                mCachedSize.addAndGet(bmpCount);
                print("#CacheSize:" + sizeDesc(mCachedSize.get()));
                if (mCachedSize.get() > MAX_LIMITED_SIZE) {
                    // 需要进行回收
                    CacheRecord[] recyclers = sortedRecyclableBitmaps();
                    int i = 0;
                    while (mCachedSize.get() > MAX_LIMITED_SIZE && i < recyclers.length) {
                        CacheRecord r = recyclers[i++];
                        Bitmap recyclerBmp = r.bitmap();
                        print("#回收图片:" + r.key);
                        // A recycled or cleared bitmap still has its record removed, but nothing
                        // is subtracted for it here.
                        if (null == recyclerBmp) {
                            remove(r.key);
                            continue;
                        }
                        int oldSize = mCachedSize.get();
                        remove(r.key);
                        // If the subclass's remove left the counter unchanged, the size is
                        // subtracted here, so each evicted live bitmap lowers the total once and
                        // the loop can finish.
                        if (oldSize == mCachedSize.get()) {
                            // 未引起大小变化
                            int dec = (int) bitmapSize(recyclerBmp);
                            int nci = -dec;
                            increaseCacheSize(nci);
                        }
                    }
                }
            }
            // A null bitmap also returns true, with nothing counted.
            return true;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Treats the count as bytes: 3145728 gives "3.0mb".
     */
    public String sizeDesc(long count) {
        return (count / 1024f / 1024f + "mb");
    }

    public void print(Object obj) {
    }

    @Override
    public void clear() {
        // 加锁
        mLock.lock();
        try {
            // The keys are copied first because remove changes the map that a live key view, such
            // as RUBitmapCache's keySet, reads from.
            Collection<K> keys = keys();
            ArrayList<K> list = new ArrayList<K>();
            list.addAll(keys);
            for (K key : list) {
                remove(key);
            }
            // Set to zero even when remove skipped the subtraction for recycled bitmaps, so the
            // counter matches the now empty cache.
            mCachedSize.set(0);
            // 告诉垃圾回收执行回收
            System.gc();
        } finally {
            mLock.unlock();
        }
    }

    public abstract CacheRecord[] sortedRecyclableBitmaps();

    /**
     * Returns 0 for null; otherwise the size BitmapUtils derives from width, height and config.
     */
    public static long bitmapSize(Bitmap bmp) {
        if (null == bmp) {
            return 0;
        }
        return BitmapUtils.bitmapSize(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
    }

    /**
     * Per-entry record that subclasses store and sort to choose eviction victims.
     */
    public static class CacheRecord {
        public Object key;
        public int usedTimes;// 已经使用的次数

        /**
         * Both start at construction time; only getBitmap moves leastUsedTime forward.
         */
        public long createTime, leastUsedTime;// 创建时间和最有一次使用时间
        public Bitmap bitmap;
        /**
         * Measured once at construction and not updated afterwards.
         */
        public long size;

        public CacheRecord(Object key, Bitmap bmp) {
            this.key = key;
            this.bitmap = bmp;
            this.createTime = this.leastUsedTime = System.currentTimeMillis();
            this.size = bitmapSize(bmp);
        }

        /**
         * Returns null for a missing or recycled bitmap and, unlike getBitmap, records no use.
         */
        public Bitmap bitmap() {
            if (null != bitmap && !bitmap.isRecycled()) {
                return bitmap;
            }
            return null;
        }

        /**
         * After this, bitmap() and getBitmap() return null.
         */
        public void destory() {
            this.bitmap = null;
        }

        public Object getKey() {
            return key;
        }

        public long getSize() {
            return size;
        }

        /**
         * 记录一次使用，并返回未被回收的Bitmap
         */
        public Bitmap getBitmap() {
            usedTimes++;
            leastUsedTime = System.currentTimeMillis();
            return bitmap();
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getLeastUsedTime() {
            return leastUsedTime;
        }

        public int getUsedTimes() {
            return usedTimes;
        }

        @Override
        public boolean equals(Object o) {
            // Two records are equal when their bitmaps are equal; otherwise it falls back to
            // identity.
            if (null != o && o instanceof CacheRecord) {
                CacheRecord r = (CacheRecord) o;
                if (null != bitmap && bitmap.equals(r.bitmap)) {
                    return true;
                }
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            // Derived from the bitmap, matching the equality rule above.
            return bitmap.hashCode();
        }

        @Override
        public String toString() {
            return "Key:" + key + " UsedTimes:" + usedTimes + " LeastUseTime:" + leastUsedTime;
        }
    }

}
