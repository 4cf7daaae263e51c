/*
 * Reads one string from the application's manifest meta-data under the APM_KEY name. It returns an
 * empty string when the meta-data bundle, the entry or the package lookup is missing, so a caller
 * gets "" instead of null.
 */
package com.netease.lookabroad.appcommon.keys;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.netease.cloudmusic.common.AppContext;

/**
 * Product keys of the app's outside services, read from the manifest's meta-data; empty when none is set.
 */
public final class AppKeys {

    /**
     * The meta-data name the manifest entry has to use.
     */
    public static final String APM_KEY = "com.netease.lookabroad.APM_KEY";

    private AppKeys() {
    }

    public static String getKey() {
        try {
            AppContext context = AppContext.getInstance();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest without any meta-data gives a null bundle, hence the check before
            // getString.
            String key = metaData == null ? null : metaData.getString(APM_KEY);
            return key == null ? "" : key;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives the same empty result as a missing entry.
            return "";
        }
    }
}
