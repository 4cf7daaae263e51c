/*
 * Emits systrace sections by invoking android.os.Trace methods, which are found by name through
 * ReflectUtils.getDeclaredMethod. Each of the four Method handles is looked up on first use and
 * cached in a static field. A failed lookup leaves the field null, so that call does nothing and
 * the lookup is repeated next time. Begin and end calls pair up: async sections by the same name
 * and cookie, plain sections on the same thread.
 */
package com.netease.cloudmusic.utils;

import android.os.Trace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Calls hidden android.os.Trace methods through reflection.
public class TraceLogger {
    private static Method asyncTraceBeginMethod;
    private static Method asyncTraceEndMethod;
    private static Method traceBeginMethod;
    private static Method traceEndMethod;

    public static void beginAsyncTrace(String traceName, int cookieId) {
        if (asyncTraceBeginMethod == null) {
            asyncTraceBeginMethod = ReflectUtils.getDeclaredMethod(Trace.class, "asyncTraceBegin", new Class[]{Long.TYPE, String.class, Integer.TYPE});
        }
        if (asyncTraceBeginMethod != null) {
            try {
                // Passes null as the receiver because the target is static; the int 10 is boxed to
                // Integer, and Method.invoke widens it to the long tag parameter. Only the two
                // reflection exceptions are caught, so an IllegalArgumentException from invoke
                // propagates.
                asyncTraceBeginMethod.invoke(null, 10, traceName, cookieId);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public static void endAsyncTrace(String traceName, int cookieId) {
        if (asyncTraceEndMethod == null) {
            asyncTraceEndMethod = ReflectUtils.getDeclaredMethod(Trace.class, "asyncTraceEnd", new Class[]{Long.TYPE, String.class, Integer.TYPE});
        }
        if (asyncTraceEndMethod != null) {
            try {
                // Must use the name and cookie given to beginAsyncTrace for the section to close;
                // all four methods pass the same tag argument, 10.
                asyncTraceEndMethod.invoke(null, 10, traceName, cookieId);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public static void beginTrace(String tag) {
        if (traceBeginMethod == null) {
            traceBeginMethod = ReflectUtils.getDeclaredMethod(Trace.class, "traceBegin", new Class[]{Long.TYPE, String.class});
        }
        if (traceBeginMethod != null) {
            try {
                traceBeginMethod.invoke(null, 10, tag);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public static void endTrace() {
        if (traceEndMethod == null) {
            traceEndMethod = ReflectUtils.getDeclaredMethod(Trace.class, "traceEnd", new Class[]{Long.TYPE});
        }
        if (traceEndMethod != null) {
            try {
                // Closes the most recent beginTrace section on the calling thread.
                traceEndMethod.invoke(null, 10);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
