package com.netease.cloudmusic.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

/**
 * Process-wide context: the Application attaches its (language-wrapped) base context here, and the
 * process code it works out at start is kept for code that has no Context of its own.
 */
public class AppContext extends Application {
    public static final int PROCESS_MAIN = 1;
    public static final int PROCESS_BROWSER = 2;
    public static final int PROCESS_VIEWER = 4;
    public static final int PROCESS_CORE = 5;
    public static final int PROCESS_OTHER = 100;

    private static volatile AppContext sInstance = new AppContext();

    private int process = PROCESS_MAIN;
    private Boolean firstLaunch;

    public static AppContext getInstance() {
        return sInstance;
    }

    public static AppContext get() {
        return sInstance;
    }

    public static AppContext instance() {
        return sInstance;
    }

    public static AppContext getContext() {
        return sInstance;
    }

    public static AppContext getApplication() {
        return sInstance;
    }

    /**
     * Called from Application.attachBaseContext. A second call (a new Application in the same
     * runtime) starts a fresh instance, since a wrapper's base can be set only once.
     */
    @Override
    public void attachBaseContext(Context base) {
        if (getBaseContext() == null) {
            super.attachBaseContext(base);
            return;
        }
        AppContext fresh = new AppContext();
        fresh.process = process;
        fresh.attachBaseContext(base);
        sInstance = fresh;
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getProcess() {
        return process;
    }

    public int getProcessCode() {
        return process;
    }

    public int getProcessEnum() {
        return process;
    }

    public boolean isMainProcess() {
        return process == PROCESS_MAIN;
    }

    public String getCurrentProcessName() {
        return Application.getProcessName();
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True until the app has been started once before on this device; the answer stays the same
     * for the whole life of the process.
     */
    public synchronized boolean isFirstLaunch() {
        if (firstLaunch == null) {
            SharedPreferences prefs = getSharedPreferences("app_context", Context.MODE_PRIVATE);
            firstLaunch = !prefs.getBoolean("launched", false);
            prefs.edit().putBoolean("launched", true).apply();
        }
        return firstLaunch;
    }

    /**
     * 3 for devices with 6 GB of memory or more, 2 from 3 GB, else 1.
     */
    public int getDeviceLevel() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        long gb = 1024L * 1024L * 1024L;
        if (info.totalMem >= 6 * gb) {
            return 3;
        }
        return info.totalMem >= 3 * gb ? 2 : 1;
    }
}
