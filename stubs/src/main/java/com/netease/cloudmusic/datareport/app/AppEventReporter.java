/*
 * Stand-in for the maker's data-report SDK app event reporter (not available): it hears the app's
 * foreground tracker (it is an AppGroundListener) and tells its registered listeners when the app
 * comes to the foreground or goes to the background.
 */
package com.netease.cloudmusic.datareport.app;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.appground.AppGroundListener;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AppEventReporter implements AppGroundListener {
    public interface AppStateListener {
        void onAppForeground();

        void onAppBackground(boolean isDead);
    }

    private static final AppEventReporter INSTANCE = new AppEventReporter();
    private final CopyOnWriteArrayList<AppStateListener> listeners = new CopyOnWriteArrayList<>();

    public static AppEventReporter getInstance() {
        return INSTANCE;
    }

    public void register(AppStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void onAppForeground(Activity activity) {
        for (AppStateListener l : listeners) {
            l.onAppForeground();
        }
    }

    @Override
    public void onAppBackground(@Nullable Activity activity) {
        for (AppStateListener l : listeners) {
            l.onAppBackground(false);
        }
    }
}
