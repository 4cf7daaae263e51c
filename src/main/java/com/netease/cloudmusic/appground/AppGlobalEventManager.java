/*
 * Relays application-wide system events to the rest of the app through one eagerly created
 * singleton. AppGroundInitializer registers it with the Application. Each configuration,
 * low-memory or trim-memory callback is then forwarded to every AppCallbacks in its list. The date
 * and network methods hold no state here; they pass straight through to the CloudMusicReceiver
 * singleton. Callers should reach it through ServiceLocator2 as IAppGlobalEventManager.
 */
package com.netease.cloudmusic.appground;

import android.content.res.Configuration;

import com.netease.cloudmusic.core.CloudMusicReceiver;
import com.netease.cloudmusic.core.callback.DateChangeListener;
import com.netease.cloudmusic.core.callback.NetworkStateListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class AppGlobalEventManager implements IAppGlobalEventManager {
    /**
     * Dispatch iterates a snapshot of this list, so a callback may add or remove itself while
     * being notified without a ConcurrentModificationException. Entries are neither deduplicated
     * nor null-checked on add.
     */
    private final List<AppCallbacks> mAppComponentCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Built when the class initializes; the private constructor keeps this the only instance.
     */
    private static AppGlobalEventManager INSTANCE = new AppGlobalEventManager();

    private AppGlobalEventManager() {
    }

    public static AppGlobalEventManager getInstance(){
        return INSTANCE;
    }

    @Override
    public void addComponentCallBackListener(AppCallbacks cb) {
        // No duplicate check, so a callback added twice is notified twice per event.
        synchronized (mAppComponentCallbacks) {
            mAppComponentCallbacks.add(cb);
        }
    }

    @Override
    public void addDateListener(DateChangeListener listener) {
        CloudMusicReceiver.getInstance().addDateListener(listener);
    }

    @Override
    public int getNetworkState() {
        return CloudMusicReceiver.getInstance().getNetworkState();
    }

    @Override
    public boolean isNetworkAvailable() {
        return CloudMusicReceiver.getInstance().isNetworkAvailable();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        synchronized (mAppComponentCallbacks) {
            Iterator<AppCallbacks> it = mAppComponentCallbacks.iterator();
            while (it.hasNext()) {
                AppCallbacks next = it.next();
                // Null entries are skipped, since add accepts null and the list stores it.
                if (next != null) {
                    next.onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        synchronized (mAppComponentCallbacks) {
            Iterator<AppCallbacks> it = mAppComponentCallbacks.iterator();
            while (it.hasNext()) {
                AppCallbacks next = it.next();
                if (next != null) {
                    next.onLowMemory();
                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        synchronized (mAppComponentCallbacks) {
            Iterator<AppCallbacks> it = mAppComponentCallbacks.iterator();
            while (it.hasNext()) {
                AppCallbacks next = it.next();
                if (next != null) {
                    // The trim level from the system is passed on unchanged to each callback.
                    next.onTrimMemory(level);
                }
            }
        }
    }

    @Override
    public void registerNetworkStateReceiver(NetworkStateListener listener) {
        CloudMusicReceiver.getInstance().registerNetworkStateReceiver(listener);
    }

    @Override
    public void removeComponentCallBackListener(AppCallbacks cb) {
        synchronized (mAppComponentCallbacks) {
            // Removes only the first matching entry, so one add is undone by one remove.
            mAppComponentCallbacks.remove(cb);
        }
    }

    @Override
    public void removeDateListener(DateChangeListener listener) {
        CloudMusicReceiver.getInstance().removeDateListener(listener);
    }

    @Override
    public void unregisterNetworkStateReceiver(NetworkStateListener listener) {
        CloudMusicReceiver.getInstance().unregisterNetworkStateReceiver(listener);
    }
}
