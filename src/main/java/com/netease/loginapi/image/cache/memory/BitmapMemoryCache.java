/*
 * A BitmapCache whose values are Bitmaps, adding a contains check by key.
 */
package com.netease.loginapi.image.cache.memory;

import android.graphics.Bitmap;

import com.netease.loginapi.image.cache.BitmapCache;

/**
 * 图片内存缓存
 */
public interface BitmapMemoryCache<K> extends BitmapCache<K, Bitmap> {
    boolean contains(K key);
}
