/*
 * Builds version strings from the installed package's versionName plus AppConfig.prefix, using the
 * prefix either whole or cut to its last six characters.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.netease.cloudmusic.common.AppConfig;

public class VersionUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package yields an empty name, so the other methods then return a string
            // starting with a dot.
            return "";
        }
    }

    public static String getFullVersion(Context context) {
        return VersionUtils.getVersionName(context) + "." + AppConfig.prefix;
    }

    public static String getVersionWithChannel(Context context) {
        // A prefix of 10 characters keeps only its last 6, while one of 6 or fewer is appended
        // whole.
        if (AppConfig.prefix == null || AppConfig.prefix.length() <= 6) {
            return getFullVersion(context);
        }
        return VersionUtils.getVersionName(context) + "." + AppConfig.prefix.substring(AppConfig.prefix.length() - 6);
    }
}
