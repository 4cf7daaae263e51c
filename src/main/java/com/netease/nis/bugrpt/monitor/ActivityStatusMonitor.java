/*
 * Counts the app's started activities through Application lifecycle callbacks to tell foreground
 * from background. The count and the registered flag are static, so every instance reads the same
 * state. The first instance built from a context whose application context is an Application
 * registers itself; later ones only read the count.
 */
package com.netease.nis.bugrpt.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Tracks whether any activity of the app is started (foreground) through lifecycle callbacks. */
public final class ActivityStatusMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * The count rises on each start and falls on each stop, but never below 0, so a stop that
     * arrives without its start cannot make it negative.
     */
    private static volatile int started = 0;
    private static volatile boolean registered = false;

    public ActivityStatusMonitor(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        // A null context, or one whose application context is not an Application, registers
        // nothing. The count then stays 0 and isBackground is true.
        if (app instanceof Application && !registered) {
            registered = true;
            ((Application) app).registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isForeground() {
        return started > 0;
    }

    public boolean isBackground() {
        return started <= 0;
    }

    /** Kept for the report path; the state is kept by the callbacks. */
    public static void updateState(Context context) {
    }

    @Override public void onActivityCreated(Activity a, Bundle b) { }
    @Override public void onActivityStarted(Activity a) { started++; }
    @Override public void onActivityResumed(Activity a) { }
    @Override public void onActivityPaused(Activity a) { }
    @Override public void onActivityStopped(Activity a) { if (started > 0) started--; }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
    @Override public void onActivityDestroyed(Activity a) { }
}
