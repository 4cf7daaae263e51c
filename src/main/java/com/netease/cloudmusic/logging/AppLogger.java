/*
 * Lazily created singleton that forwards crash reports and info lines to Logger2 while not
 * disabled.
 */
package com.netease.cloudmusic.logging;

public class AppLogger {
    private boolean initialized = false;

    private boolean disabled = false;

    private static AppLogger instance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    private AppLogger() {
    }


    public void reportCrash(Throwable throwable) {
        if (disabled) {
            return;
        }
        Logger2.logError("CrashHandlerWrapper", throwable);
    }

    /** One info line from a screen: its tag and message. */
    public static void i(String tag, String msg) {
        // For example, ("Home", "opened") becomes "Home: opened", which is logged as an "info"
        // event with count 1.0.
        getInstance().logInfo(tag + ": " + msg);
    }

    public void logInfo(String info) {
        if (disabled) return;
        Logger2.logEvent(info, 1.0, "info");
    }
}
