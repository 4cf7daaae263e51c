package com.netease.cloudmusic.appground;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.cloudmusic.common.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The foreground activity's state (visible, paused, and the pid of the process that resumed it),
 * kept in shared preferences so every process of the app reads the same flags.
 */
class AppActivityState {
    static final String KEY_VISIBLE = "FOREGROUND_ACTIVITY_VISUAL";
    static final String KEY_PAUSED = "FOREGROUND_ACTIVITY_PAUSE";
    static final String KEY_PID = "FOREGROUND_ACTIVITY_PID";

    // Preferences keep their listeners weakly, so the filtering wrappers are held here.
    private static final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences("app_activity_state", Context.MODE_MULTI_PROCESS);
    }

    static boolean isVisible() {
        return prefs().getBoolean(KEY_VISIBLE, false);
    }

    static void setVisible(boolean visible) {
        prefs().edit().putBoolean(KEY_VISIBLE, visible).commit();
    }

    static boolean isPaused() {
        return prefs().getBoolean(KEY_PAUSED, false);
    }

    static void setPaused(boolean paused) {
        prefs().edit().putBoolean(KEY_PAUSED, paused).commit();
    }

    static int getPid() {
        return prefs().getInt(KEY_PID, 0);
    }

    static void setPid(int pid) {
        prefs().edit().putInt(KEY_PID, pid).commit();
    }

    /**
     * listener hears only changes of the given keys.
     */
    static synchronized void registerPreferenceListener(final SharedPreferences.OnSharedPreferenceChangeListener listener, final List<String> keys) {
        SharedPreferences.OnSharedPreferenceChangeListener filter = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (keys.contains(key)) {
                    listener.onSharedPreferenceChanged(sharedPreferences, key);
                }
            }
        };
        listeners.add(filter);
        prefs().registerOnSharedPreferenceChangeListener(filter);
    }
}
