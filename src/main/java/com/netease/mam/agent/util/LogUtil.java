/*
 * Wraps Android logging under a fixed tag and writes only when the static isDebug switch is on and
 * the message is non-null.
 */
package com.netease.mam.agent.util;

import android.util.Log;

import com.netease.mam.agent.MamAgent;

public class LogUtil {

    private static final String LOG_TAG = "MAM_apm";

    public static void logInfo(String msg) {
        logInfoWithTag(LOG_TAG, msg);
    }

    public static void logError(String msg) {
        logErrorWithTag(LOG_TAG, msg);
    }

    public static void logInfoWithTag(String tag, String msg) {
        if (!isDebug) {
            return;
        }

        if (msg == null) {
            return;
        }

        Log.i(tag, msg);
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        if (msg == null) {
            return;
        }

        Log.e(tag, msg);
    }

    /**
     * Off by default, so nothing is logged until setDebug(true) is called.
     */
    private static boolean isDebug = false;

    public static void setDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    public static void logDebug(String msg) {
        // Debug messages need two switches: the agent must exist with debug enabled in its config,
        // and the local isDebug flag must also be on.
        if (MamAgent.get() != null && MamAgent.get().getConfig().isDebug()) {
            if (!isDebug) {
                return;
            }
            if (msg == null) {
                return;
            }

            Log.d(LOG_TAG, msg);
        }
    }

}
