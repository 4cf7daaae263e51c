/*
 * Writes SDK log lines under tags such as URS_SDK/ClassName. p and pStack write only when
 * NEConfig.SDK_DEBUG is set, while e always writes. Messages go through String.format only when
 * arguments are given.
 */
package com.netease.loginapi.util;

import android.util.Log;

import com.netease.loginapi.NEConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * SDK调试日志, 仅在 {@link NEConfig#SDK_DEBUG} 时输出
 */
public class Trace {
    public static final String TAG = "URS_SDK";

    private static String tag(Class<?> clazz) {
        // A null class falls back to the plain URS_SDK tag.
        return clazz == null ? TAG : TAG + "/" + clazz.getSimpleName();
    }

    public static void p(Class<?> clazz, Object format, Object... args) {
        if (NEConfig.SDK_DEBUG) {
            // Without args the text is logged as it is, so p(X.class, "50%") does not trip
            // String.format on the % sign.
            Log.d(tag(clazz), args == null || args.length == 0 ? String.valueOf(format) : String.format(String.valueOf(format), args));
        }
    }

    public static void p(String tag, Object format, Object... args) {
        if (NEConfig.SDK_DEBUG) {
            Log.d(tag == null ? TAG : TAG + "/" + tag, args == null || args.length == 0 ? String.valueOf(format) : String.format(String.valueOf(format), args));
        }
    }

    public static void e(Class<?> clazz, Object format, Object... args) {
        Log.e(tag(clazz), args == null || args.length == 0 ? String.valueOf(format) : String.format(String.valueOf(format), args));
    }

    public static void pStack(Class<?> clazz, Throwable e) {
        if (NEConfig.SDK_DEBUG) {
            Log.d(tag(clazz), strackTrace(e));
        }
    }

    public static void pStack(String tag, Throwable e) {
        if (NEConfig.SDK_DEBUG) {
            Log.d(tag == null ? TAG : TAG + "/" + tag, strackTrace(e));
        }
    }

    /** 完整堆栈 */
    public static String strackTrace(Throwable e) {
        if (e == null) {
            // A null throwable gives an empty string.
            return "";
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** 异常类名、消息和第一帧 */
    public static String simpleStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(e.toString());
        StackTraceElement[] trace = e.getStackTrace();
        if (trace != null && trace.length > 0) {
            // Example: the result is the exception's toString, then " at " and the top frame, or
            // only the toString when there are no frames.
            sb.append(" at ").append(trace[0]);
        }
        return sb.toString();
    }
}
