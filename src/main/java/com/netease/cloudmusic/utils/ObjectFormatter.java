package com.netease.cloudmusic.utils;

/**
 * Renders an object for a log line; null reads as "null".
 */
public final class ObjectFormatter {
    private ObjectFormatter() {}

    public static String format(Object value) {
        return String.valueOf(value);
    }
}
