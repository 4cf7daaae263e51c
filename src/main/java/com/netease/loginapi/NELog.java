/*
 * Logging helpers for the SDK: debug lines appear only while NEConfig.SDK_DEBUG is on, errors
 * always. String.valueOf makes a null message log as the text null.
 */
package com.netease.loginapi;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * SDK日志
 */
public class NELog {
    public static void d(String tag, String msg) {
        if (NEConfig.SDK_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Renders the whole stack trace, causes included, into one string for logging.
     */
    public static String stackWriter(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
