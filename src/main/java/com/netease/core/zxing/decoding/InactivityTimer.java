/*
 * Scheduling runs on one daemon thread, and when the delay passes finish is posted to the
 * activity's UI thread. Both public methods are synchronized, and cancel is called only from them,
 * so pending holds the one scheduled finish, if any.
 */
package com.netease.core.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scan screen after five minutes without a scan, so the camera is not left running.
 * Each onActivity restarts the count; shutdown stops it.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final Activity activity;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "zxing-inactivity");
        // Daemon, so this thread does not keep the process alive.
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> pending;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // The count starts as soon as the timer is built.
        onActivity();
    }

    public synchronized void onActivity() {
        cancel();
        // After shutdown nothing is scheduled, as schedule would reject work on a shut-down
        // executor.
        if (!timer.isShutdown()) {
            pending = timer.schedule(() -> activity.runOnUiThread(activity::finish),
                    INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    public synchronized void shutdown() {
        cancel();
        timer.shutdownNow();
    }

    private void cancel() {
        if (pending != null) {
            // cancel(true) also interrupts the task if it has already started.
            pending.cancel(true);
            pending = null;
        }
    }
}
