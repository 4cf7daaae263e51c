/*
 * Small I/O helpers: one closes a stream while ignoring any error, and one turns a throwable into
 * crash text with a single header line. The remaining public methods are aliases that delegate to
 * these two.
 */
package com.netease.cloudmusic.utils;

import android.os.Build;

import com.netease.cloudmusic.common.AppContext;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public final class IoUtils {
    public IoUtils() {
        super();
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            // Any Throwable from close, including Errors, is swallowed, so callers get no signal
            // that close failed.
            try {
                closeable.close();
            }
            catch (Throwable e) {
                // ignore;
            }
        }

    }

    public static String buildCrashReport(final Throwable t) {
        if (t == null) {
            return "";
        }
        final StringWriter stackTraceWriter = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(stackTraceWriter);
        t.printStackTrace(printWriter);
        final String stackTrace = stackTraceWriter.toString();
        // The header holds versionName_versionCode, SDK level and local time, separated by tabs,
        // then a newline and the full stack trace; e.g. "1.2_120", tab, "29", tab, the time,
        // newline, the trace.
        final String log = String.format("%s\t%s\t%s\n%s", NeteaseMusicUtils.getAppVersionName(AppContext.getContext()) + '_' + NeteaseMusicUtils.getAppVersionCode(AppContext.getContext()), Build.VERSION.SDK_INT, new Date().toLocaleString(), stackTrace);
        printWriter.close();
        return log;
    }

    public static void close(final Closeable closeable) {
        closeQuietly(closeable);
    }

    public static String getStackTraceString(final Throwable t) {
        return buildCrashReport(t);
    }

    public static String stackTraceToString(final Throwable t) {
        return buildCrashReport(t);
    }

    public static String formatThrowable(final Throwable t) {
        return buildCrashReport(t);
    }

    public static String toStackTrace(final Throwable t) {
        return buildCrashReport(t);
    }
}
