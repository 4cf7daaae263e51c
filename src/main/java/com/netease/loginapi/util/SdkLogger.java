/*
 * Logs general SDK records, with one instance per app id held in a static map. initAndStart
 * creates or reuses the instance for an app id, makes it the default for the overloads without an
 * app id, and starts it. The static e overloads turn a Class or exception into a tag and text, and
 * queue the record at level 2.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.util.Log;

import com.netease.loginapi.expose.URSException;

import java.util.HashMap;
import java.util.Map;

public class SdkLogger extends SdkBaseLogger {

    public static final String LOG_FILE = "_urs_js.log";
    public static final String UPLOAD_FAIL_FILE = "_fu_log_file.txt";
    public static SdkLogger sLogger;
    public static Map<String, SdkLogger> loggers = new HashMap<>();

    /**
     * Gives this logger its own log and failure files and the upload tag for SDK records.
     */
    public static class SdkLoggerAdapter implements LoggerAdapter {

        @Override
        public String getLogFileName() {
            return LOG_FILE;
        }

        @Override
        public String getTag() {
            return "sdkLog";
        }

        @Override
        public Class getLogClass() {
            return SdkLogger.class;
        }

        @Override
        public String getFailureFileName() {
            return UPLOAD_FAIL_FILE;
        }
    }


    public static SdkLogger INSTANCE() {
        return sLogger;
    }

    /**
     * Returns null for an app id that initAndStart has not registered.
     */
    public static SdkLogger INSTANCE(String appId) {
        return loggers.get(appId);
    }

    public SdkLogger(Context context, String appId) {
        super(context, new SdkLoggerAdapter(), appId);
    }

    public static void e(Class<?> clazz, URSException se) {
        e(clazz == null ? "NO_TAG" : clazz.getSimpleName(), se);
    }

    public static void e(Class<?> clazz, int code, Object object) {
        e(clazz == null ? "NO_TAG" : clazz.getSimpleName(), code, object);
    }

    public static void e(Class<?> clazz, int code, Exception e) {
        e(clazz == null ? "NO_TAG" : clazz.getSimpleName(), code, Trace.simpleStackTrace(e));
    }

    public static void e(String tag, URSException se) {
        e(tag == null ? "NO_TAG" : tag, se.getCode(), se.getMessage());
    }

    /**
     * Without an initialized default, the record goes only to logcat and is lost.
     */
    public static void e(String tag, int code, Object object) {
        if (sLogger == null) {
            Log.e(SdkLogger.class.getSimpleName(), "SdkLogger not init." + Thread.currentThread().getId());
            return;
        }
        if (INSTANCE() != null)
            INSTANCE().log(2, tag, code, object);
    }

    public static void e(String appId, Class<?> clazz, URSException se) {
        e(appId, clazz == null ? "NO_TAG" : clazz.getSimpleName(), se);
    }

    public static void e(String appId, Class<?> clazz, int code, Object object) {
        e(appId, clazz == null ? "NO_TAG" : clazz.getSimpleName(), code, object);
    }

    public static void e(String appId, Class<?> clazz, int code, Exception e) {
        e(appId, clazz == null ? "NO_TAG" : clazz.getSimpleName(), code, Trace.simpleStackTrace(e));
    }

    public static void e(String appId, String tag, URSException se) {
        e(appId, tag == null ? "NO_TAG" : tag, se.getCode(), se.getMessage());
    }

    /**
     * Routes to the logger registered for appId, whatever default the last initAndStart set.
     */
    public static void e(String appId, String tag, int code, Object object) {
        if (loggers.get(appId) == null) {
            Log.e(SdkLogger.class.getSimpleName(), "SdkLogger not init." + Thread.currentThread().getId());
            return;
        }
        if (INSTANCE(appId) != null)
            INSTANCE(appId).log(2, tag, code, object);
    }

    /**
     * Repeated calls reuse the existing instance, and start does nothing while it already runs.
     * The default moves to this app id on every call.
     */
    public static void initAndStart(Context context, String appId) {
        SdkLogger sdkLogger = loggers.get(appId);
        if (sdkLogger == null) {
            sdkLogger = new SdkLogger(context, appId);
            loggers.put(appId, sdkLogger);
        }
        sLogger = sdkLogger;
        sdkLogger.start();
    }
}
