// Stand-in for the router library's Debugger switches and logger.
package com.sankuai.waimai.router.core;

public class Debugger {
    public interface Logger {
        void d(String msg, Object... args);

        void e(String msg, Object... args);
    }

    private static Logger sLogger;
    private static boolean sEnableLog;
    private static boolean sEnableDebug;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    public static void setEnableDebug(boolean enableDebug) {
        sEnableDebug = enableDebug;
    }

    public static boolean isEnableDebug() {
        return sEnableDebug;
    }

    public static void d(String msg, Object... args) {
        if (sEnableLog && sLogger != null) {
            sLogger.d(msg, args);
        }
    }

    public static void e(String msg, Object... args) {
        if (sEnableLog && sLogger != null) {
            sLogger.e(msg, args);
        }
    }
}
