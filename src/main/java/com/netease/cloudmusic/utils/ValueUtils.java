package com.netease.cloudmusic.utils;

/**
 * Reads loosely typed values (from maps of extras or parsed JSON): numbers may come as numbers or
 * as text, and anything missing or unreadable gives null or 0.
 */
public final class ValueUtils {
    private ValueUtils() {}

    public static String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public static String toStr(Object value) {
        return asString(value);
    }

    public static int parseInt(Object value) {
        return (int) toLong(value);
    }

    public static int toInt(Object value) {
        return parseInt(value);
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
