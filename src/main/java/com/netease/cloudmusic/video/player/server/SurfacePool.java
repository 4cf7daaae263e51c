/*
 * Process-wide map from integer keys to Surface objects, reached through a lazily created
 * singleton. Entries are added with putSurface and removed directly or by a broadcast with action
 * "delete" whose "delete_key" extra names the key, once registerDeleteReceiver has run.
 * releaseSurfaces empties the map and unregisters that receiver, so it expects a prior
 * registration.
 */
package com.netease.cloudmusic.video.player.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.netease.cloudmusic.common.AppContext;

import java.util.HashMap;
import java.util.Map;

public class SurfacePool {

    private Map<Integer, Surface> surfaces = new HashMap<>();
    private static volatile SurfacePool instance;

    /**
     * A "delete" intent without the extra removes key 0; any other action is ignored.
     */
    private BroadcastReceiver surfaceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "delete":
                        int deleteKey = intent.getIntExtra("delete_key", 0);
                        removeSurface(deleteKey);
                        break;
                }
            }
        }
    };

    private SurfacePool() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static SurfacePool getInstance() {
        if (instance == null) {
            synchronized (SurfacePool.class) {
                if (instance == null) {
                    instance = new SurfacePool();
                }
            }
        }
        return instance;
    }

    public synchronized boolean hasSurface(int key) {
        return surfaces.containsKey(key);
    }

    public synchronized Surface getSurface(int key) {
        return surfaces.get(key);
    }

    public void registerDeleteReceiver() {
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppContext.getContext().registerReceiver(surfaceReceiver, new IntentFilter("delete"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppContext.getContext().registerReceiver(surfaceReceiver, new IntentFilter("delete"));
        }
    }

    public synchronized void putSurface(int key, Surface surface) {
        surfaces.put(key, surface);
        Log.d("SurfacePool", "putSurface, key: " + key + ", size: " + surfaces.size());
    }

    /**
     * Android throws IllegalArgumentException from unregisterReceiver if the receiver is not
     * registered at that moment.
     */
    public void releaseSurfaces() {
        surfaces.clear();
        AppContext.getContext().unregisterReceiver(surfaceReceiver);
    }

    public synchronized void removeSurface(int key) {
        surfaces.remove(key);
        Log.d("SurfacePool", "removeSurface, key: " + key + ", size: " + surfaces.size());
    }


}
