/*
 * Reads and writes the API and CDN HTTPS switches as booleans in the app's shared preferences,
 * each defaulting to false when never stored.
 */
package com.netease.cloudmusic.network;

import com.netease.cloudmusic.utils.PreferenceUtils;

public class HttpsConfig {

    public static boolean isApiHttpsEnabled() {
        return PreferenceUtils.getPreferences().getBoolean("enableAPIHttps", false);
    }

    public static boolean isCdnHttpsEnabled() {
        return PreferenceUtils.getPreferences().getBoolean("enableCDNHttps", false);
    }

    public static void setApiHttpsEnabled(boolean enabled) {
        // commit writes synchronously.
        PreferenceUtils.getPreferences().edit()
                .putBoolean("enableAPIHttps", enabled)
                .commit();
    }

}
