/*
 * Static switches gate debug and info output to the Android log under one fixed tag. Both start
 * disabled, so nothing is logged until setDebugEnabled or setInfoEnabled turns a level on.
 */
package com.netease.cloudmusic.impress;

import android.util.Log;

public class ImpressLog {
    private static boolean debugEnabled;
    private static boolean infoEnabled;
    public static final String TAG = "impressautotest";

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void logInfo(String msg) {
        if (infoEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        ImpressLog.debugEnabled = debugEnabled;
    }

    public static void setInfoEnabled(boolean infoEnabled) {
        ImpressLog.infoEnabled = infoEnabled;
    }
}
