/*
 * Reuses PlayerMetaData objects through one lazily created, process-wide pool: obtain takes the
 * oldest pooled object or creates a new one, and recycle resets an object and appends it. The pool
 * has no size limit.
 */
package com.netease.cloudmusic.cache.player;

import com.netease.cloudmusic.video.aidl.PlayerMetaData;

import java.util.ArrayList;
import java.util.List;

public class PlayerMetaDataPool {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built pool.
     */
    private static volatile PlayerMetaDataPool instance = null;
    //播放器对象池
    public List<PlayerMetaData> pool;

    private PlayerMetaDataPool() {
        pool = new ArrayList<>();
    }

    public static PlayerMetaDataPool getInstance() {
        if (instance == null) {
            synchronized (PlayerMetaDataPool.class) {
                if (instance == null) {
                    instance = new PlayerMetaDataPool();
                }
            }
        }
        return instance;
    }

    public synchronized PlayerMetaData obtain() {
        if (pool.size() > 0) {
            return pool.remove(0);
        } else {
            return new PlayerMetaData();
        }
    }

    public synchronized void recycle(PlayerMetaData data) {
        // Resetting here means obtain always hands out a cleared object.
        data.reset();
        pool.add(data);
    }
}
