/*
 * Tags a throwable's message with a fixed marker, sends it to AppLogger's crash reporting while
 * reportEnabled is set, and then prints its stack trace.
 */
package com.netease.cloudmusic.utils;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.logging.AppLogger;

import java.lang.reflect.Field;

public class CrashUtils {
    private static boolean reportEnabled = true;

    public static Throwable withCrashTag(Throwable throwable) {
        Throwable e = tagMessage(throwable, "NeteaseCrashHandlerUtils");
        return e;
    }

    public static void report(Throwable throwable) {
        Throwable throwable1 = withCrashTag(throwable);
        if (reportEnabled) {
            AppLogger.getInstance().reportCrash(throwable1);
        }
        throwable1.printStackTrace();
    }

    // Prefixes the throwable's detail message with the tag via reflection.
    public static Throwable tagMessage(Throwable throwable, @NonNull final String tag) {
        try {
            Field detailMessage = Throwable.class.getDeclaredField("detailMessage");
            detailMessage.setAccessible(true);
            String origMsg = (String) detailMessage.get(throwable);
            detailMessage.set(throwable, "[" + tag + "]" + "--> " + origMsg);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return throwable;
    }
}
