/*
 * Reads and writes the web cache settings (an API config string, a fast split info string and the
 * intercept switch) in one named shared preferences file obtained through PreferenceUtils. Every
 * setter commits with apply(), which updates the in-memory values at once and writes to disk in
 * the background, so a read straight after a set already sees the new value.
 */
package com.netease.cloudmusic.core.webcache.res;

import android.content.SharedPreferences;

import com.netease.cloudmusic.common.AppContext;

import com.netease.cloudmusic.utils.PreferenceUtils;

/**
 * 对webCache模块使用到的SharedPreferences进行封装
 */
public class WebCachePrefs {

    private static final String KEY_API_CONFIG                  = "webCacheApiConfig";
    private static final String KEY_FAST_SPLIT_INFO             = "webFastSplitInfo";
    private static final String KEY_IS_OPEN_INTERCEPT			= "webCacheIsOpenIntercept";

    /**
     * Returns null until a config has been stored under this key.
     */
    public static String getApiConfig() {
        return getPreferences().getString(KEY_API_CONFIG, null);
    }

    public static void setFastSplitInfo(String apiConfig) {
        getPreferences().edit().putString(KEY_FAST_SPLIT_INFO, apiConfig).apply();
    }

    public static void setApiConfig(String apiConfig) {
        getPreferences().edit().putString(KEY_API_CONFIG, apiConfig).apply();
    }

    //拦截开关，默认关
    public static boolean isInterceptOpen() {
        return getPreferences().getBoolean(KEY_IS_OPEN_INTERCEPT, false);
    }

    public static void setInterceptOpen(boolean apiOpen) {
        getPreferences().edit().putBoolean(KEY_IS_OPEN_INTERCEPT, apiOpen).apply();
    }

    /**
     * The file is looked up again on each call, and every key above is stored in this same file.
     */
    private static SharedPreferences getPreferences() {
        return PreferenceUtils.getPreferences("sailfish_prefer_file");
    }
}
