/*
 * Stand-in for the maker's report SDK duration timer (not available): adds up the time between
 * start and stop calls (a running span counts up to now), on the uptime clock.
 */
package com.netease.cloudmusic.report.exposure.timer;

import android.os.SystemClock;

public class DurationTimer {
    private long total;
    private long startedAt = -1;

    public synchronized void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stop() {
        if (startedAt >= 0) {
            total += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public synchronized long getDuration() {
        return startedAt < 0 ? total : total + SystemClock.elapsedRealtime() - startedAt;
    }
}
