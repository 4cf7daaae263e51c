/*
 * Reads the host app's version name and its crash-reporting app id from the package manager. Every
 * Throwable is caught and turned into an empty string, so callers get neither null nor an
 * exception.
 */
package com.netease.nis.bugrpt.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Version name and crash-platform app id of the host app. */
public class AppInfo {

    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic package info only; a null versionName gives "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The app id is the manifest meta-data "BUGRPT_APPID"; "" when absent. */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null) {
                // The value is read as an Object because numeric meta-data is stored as a number;
                // String.valueOf turns e.g. 12345 into "12345".
                Object v = meta.get("BUGRPT_APPID");
                if (v != null) return String.valueOf(v);
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}
