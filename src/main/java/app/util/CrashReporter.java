package app.util;

import android.content.Context;
import android.util.Log;

import app.util.log.Logger2;

/**
 * Installs a process-wide uncaught exception handler that logs matching crashes through Logger2
 * and then hands every exception to the handler that was installed before it.
 */
public class CrashReporter {
    private static boolean installed = false;

    public static void install(final Context context) {
        // Guards against wrapping the handler twice, which would log each crash twice.
        if (installed) {
            return;
        }
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    String stackTrace = Log.getStackTraceString(e);
                    // Only traces containing a fixed package prefix are logged, and the header
                    // with package and thread name is passed as the tag.
                    if (stackTrace.contains("com.netease")) {
                        String header = "************* crash *************\n"
                                        + "** Thread: " + context.getPackageName() + "/" + t.getName() + " **";
                        Logger2.error(header, e.toString());
                    }
                } catch (Throwable ignored) {

                }
                previousHandler.uncaughtException(t, e);
            }
        });
        installed = true;
    }
}
