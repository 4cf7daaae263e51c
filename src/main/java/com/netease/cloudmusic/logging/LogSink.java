/*
 * Destination for events and errors, installed as Logger2.sink to receive forwarded calls.
 */
package com.netease.cloudmusic.logging;

public interface LogSink {
    void logEvent(
            String category,
            Double count,
            String type,
            Object... extra
    );

    void logError(String category, Throwable error);

}
