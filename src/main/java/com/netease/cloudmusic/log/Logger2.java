/*
 * Forwards every message straight to android.util.Log, with no buffering or filtering; the many
 * aliases differ only in log level and in whether a tag is given. log, i, info and f write at info
 * level; d, debug, logDebug and infoIfDebug at debug; verbose at verbose; warn at warn; e, error
 * and exception at error, and the three-argument forms also pass the throwable. Tagged, returned
 * by tag or create, fixes the tag so callers pass only the message.
 */
package com.netease.cloudmusic.log;

import android.util.Log;

/**
 * The app's log facade: every call goes to logcat under its tag ("Logger2" when none is given).
 */
public class Logger2 {
    private static final String DEFAULT_TAG = "Logger2";

    public static void log(String msg) {
        // String.valueOf turns a null msg into the text "null", so the message handed to Log is
        // never null; every method here does the same.
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Writes at debug level, not info.
     */
    public static void infoIfDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * A line that is also worth keeping in the log file of a bug report.
     */
    public static void f(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void exception(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    /**
     * tag and create do the same thing: each call builds a new Tagged rather than reusing one.
     */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static Tagged create(String tag) {
        return new Tagged(tag);
    }

    /**
     * A logger bound to one tag.
     */
    public static class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void debug(String msg) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
