/*
 * Stand-in for the maker's report SDK exposure logger (not available): the report layer's log
 * lines, through the app's Logger2.
 */
package com.netease.cloudmusic.report.exposure;

import com.netease.cloudmusic.log.Logger2;

public final class ExposureLogger {
    private ExposureLogger() {
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }
}
