/*
 * Stand-in for the debug log of the app maker's service-keeper / base SDK, which the tree lacks
 * (its files name it under several obfuscated packages; they all point here). Only the members
 * called: debug/info lines are written while enabled, warnings and errors always.
 */
package sdk.android.extension.core.log;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "ServiceKeeper";
    private static volatile boolean enabled;

    private DebugLog() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void debug(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
