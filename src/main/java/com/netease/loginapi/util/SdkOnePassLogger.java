/*
 * Logs one-pass login records, using the base queueing and upload but with its own files, upload
 * tag and registry keyed by app id. Unlike SdkLogger it has no default instance, so every call
 * names an app id.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.util.Log;

import com.netease.loginapi.URSdk;

import java.util.HashMap;
import java.util.Map;

public class SdkOnePassLogger extends SdkBaseLogger {

    public static Map<String, SdkOnePassLogger> loggers = new HashMap<>();


    public static void e(String appId, String tag, int code, Object object) {
        if (loggers.get(appId) == null) {
            Log.e(SdkOnePassLogger.class.getSimpleName(), "SdkOnePassLogger not init." + Thread.currentThread().getId());
            return;
        }
        if (INSTANCE(appId) != null)
            INSTANCE(appId).log(2, tag, code, object);
    }

    /**
     * Creates the instance for appId once and starts it. Later calls only call start again, which
     * does nothing while running.
     */
    public static void initAndStart(Context context, String appId) {
        SdkOnePassLogger sdkLogger = loggers.get(appId);
        if (sdkLogger == null) {
            sdkLogger = new SdkOnePassLogger(context, appId);
            loggers.put(appId, sdkLogger);
        }
        sdkLogger.start();
    }

    public static SdkOnePassLogger INSTANCE(String appId) {
        return loggers.get(appId);
    }

    public static class OnePassLoggerAdapter implements LoggerAdapter {

        @Override
        public String getLogFileName() {
            return LOG_FILE;
        }

        @Override
        public String getTag() {
            return "oneClickLoginLog";
        }

        @Override
        public Class getLogClass() {
            return SdkOnePassLogger.class;
        }

        @Override
        public String getFailureFileName() {
            return UPLOAD_FAIL_FILE;
        }
    }

    public static final String LOG_FILE = "_urs_onepass.log";
    public static final String UPLOAD_FAIL_FILE = "_failupload_onepass_log.txt";


    public SdkOnePassLogger(Context context, String name) {
        super(context, new OnePassLoggerAdapter(), name);
    }

    /**
     * A String message is wrapped in a map with the app id, the text and the current network type,
     * and makeJsonLog merges those keys at the top level of the record. Any other message passes
     * through unchanged.
     */
    @Override
    public void log(final int logLevel, final String tag, final int code, final Object msg) {
        if (msg instanceof String) {
            super.log(logLevel, tag, code, new HashMap<String, Object>() {{
                put("appId", mConfig.getId());
                put("msg", msg);
                put("netStatus", DeviceUtil.getCurrentNetworkType(URSdk.getContext().getApplicationContext()));
            }});
        } else {
            super.log(logLevel, tag, code, msg);
        }
    }
}
