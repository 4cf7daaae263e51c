/*
 * Static read-only accessors for device facts: the Android release string, model and brand from
 * Build, and the default language and available locales from java.util.Locale.
 */
package com.netease.mam.agent.util;

import android.os.Build;

import java.util.Locale;

public class DeviceInfoUtil {
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
