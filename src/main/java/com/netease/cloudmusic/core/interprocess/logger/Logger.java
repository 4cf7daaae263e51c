/*
 * Thin static wrapper over android.util.Log that puts every message under one fixed tag.
 */
package com.netease.cloudmusic.core.interprocess.logger;

import android.util.Log;

public class Logger {
    private static final String TAG = "InterProcessLib";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /**
     * The one-argument e and w overloads attach a freshly created Throwable, so logcat prints the
     * caller's stack trace with the message.
     */
    public static void e(String message) {
        Log.e(TAG, message, new Throwable());
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message, new Throwable());
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void w(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
