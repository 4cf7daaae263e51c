/*
 * Static accessors over two SharedPreferences files, fetched through PreferenceUtils on every
 * call: the main file holds the login type and two timestamps, the developer file holds one flag.
 * Getters fall back to 0, 0L or false for absent keys, and setters write with apply().
 */
package com.netease.lookabroad.appcommon.preference;

import android.content.SharedPreferences;

import com.netease.cloudmusic.utils.PreferenceUtils;

public class AppPreferences {
    private static String lookAbroadPrefsFile = "look_abroad_preference_file";

    private static SharedPreferences getLookAbroadPrefs() {
        return PreferenceUtils.getSharedPreferences(lookAbroadPrefsFile, true);
    }

    public static void setThirdPartyLoginType(int type) {
        getLookAbroadPrefs().edit().putInt("thirdPartyLoginType", type).apply();
    }

    public static int getThirdPartyLoginType() {
        // Yields 0 when nothing was stored.
        return getLookAbroadPrefs().getInt("thirdPartyLoginType", 0);
    }

    public static long getEndLiveTimestamp() {
        // 0L means the value was never recorded or was wiped by reset.
        return getLookAbroadPrefs().getLong("ACCOUNT_RISK_END_LIVE_TIMESTAMP", 0L);
    }

    public static void setEndLiveTimestamp(long timestamp) {
        getLookAbroadPrefs().edit().putLong("ACCOUNT_RISK_END_LIVE_TIMESTAMP", timestamp).apply();
    }

    public static long getSendGiftTimestamp() {
        return getLookAbroadPrefs().getLong("ACCOUNT_RISK_SEND_GIFT_TIMESTAMP", 0L);
    }

    public static void setSendGiftTimestamp(long timestamp) {
        getLookAbroadPrefs().edit().putLong("ACCOUNT_RISK_SEND_GIFT_TIMESTAMP", timestamp).apply();
    }

    public static void reset() {
        // 重置数据: 先保存三方登录类型, 清空全部数据后再写回
        final int thirdPartyLoginType = getThirdPartyLoginType();
        getLookAbroadPrefs().edit().clear().apply();
        // Because the type is written back after the clear, only thirdPartyLoginType survives
        // reset; both timestamps then read 0L.
        setThirdPartyLoginType(thirdPartyLoginType);
    }

    private static String developerSettingsFile = "look_developer_settings_file";

    /**
     * This is a separate file, so reset leaves developer settings untouched.
     */
    private static SharedPreferences getDeveloperPrefs() {
        return PreferenceUtils.getSharedPreferences(developerSettingsFile, true);
    }

    public static boolean isMultiLanguageDetect() {
        return getDeveloperPrefs().getBoolean("MULTI_LANGUAGE_DETECT", false);
    }
}
