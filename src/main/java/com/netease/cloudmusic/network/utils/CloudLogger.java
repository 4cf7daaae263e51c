/*
 * Static Android logging wrapper in which a tag and an on/off flag, set together by setLogConfig,
 * gate debug and warning output. Logging starts disabled, and null messages are dropped before the
 * flag is checked. logException prints the stack trace whatever the flag says.
 */
package com.netease.cloudmusic.network.utils;

import android.util.Log;

public class CloudLogger {
    /**
     * Public and mutable; logDebug reads it on each call, so a new tag takes effect immediately.
     */
    public static String logTag = "CloudMusic_OKHttp";
    private static boolean enabled = false;

    public static void setLogConfig(String tag, boolean debugEnabled) {
        logTag = tag;
        enabled = debugEnabled;
    }

    public static void logDebug(String message) {
        logDebugTagged(logTag, message);
    }

    public static void logDebugTagged(String tag, String message) {
        if (message == null) {
            return;
        }
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void logWarningTagged(String tag, String message) {
        if (message == null) {
            return;
        }
        if (enabled) {
            Log.w(tag, message);
        }
    }

    /**
     * Keeps the current tag and changes only the flag.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        setLogConfig(logTag, debugEnabled);
    }

    public static void logException(Throwable e) {
        e.printStackTrace();
    }
}
