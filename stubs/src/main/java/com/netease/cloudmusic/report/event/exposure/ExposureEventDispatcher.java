/*
 * Stand-in for the maker's report SDK exposure monitor (not available): monitor events (repeated
 * nodes, duplicate indexes) go to the report logger.
 */
package com.netease.cloudmusic.report.event.exposure;

import com.netease.cloudmusic.report.exposure.ExposureLogger;

public final class ExposureEventDispatcher {
    private ExposureEventDispatcher() {
    }

    public static void dispatch(Object event) {
        ExposureLogger.e("ExposureMonitor", String.valueOf(event));
    }
}
