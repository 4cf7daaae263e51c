/*
 * Static front that forwards logs to one replaceable LogSink, dropping calls while none is set.
 */
package com.netease.cloudmusic.logging;

public class Logger2 {
    public static LogSink sink;

    public static void logEvent(String category, Double count, String type, Object... extra) {
        // Copying into a local makes the null check and the call use the same sink if another
        // thread swaps it.
        LogSink sink = Logger2.sink;
        if (sink != null) sink.logEvent(category, count, type, extra);
    }

    public static void logError(String category, Throwable error) {
        LogSink sink = Logger2.sink;
        if (sink != null) sink.logError(category, error);
    }
}
