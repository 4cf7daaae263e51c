package com.netease.cloudmusic.utils;

import com.netease.cloudmusic.common.AppContext;
import h.c.a.prefs.BasePreferences;

public class PrefsUtils {
    public PrefsUtils() {
        super();
    }

    /**
     * Each call looks up the "memoryDefault" store again (shared by the processes). Nothing is
     * cached here.
     */
    public static BasePreferences getPrefs() {
        return (BasePreferences) BasePreferences.getPreferences(AppContext.getContext(), "memoryDefault");
    }

    public static boolean isDebugLogEnabled() {
        return PrefsUtils.getPrefs().getBoolean("DEBUGLOG", false);
    }

    /**
     * Both keys are written in one edit and commit, so token and type are stored together.
     */
    public static void savePushToken(final String token, final String type) {
        PrefsUtils.getPrefs().edit().putString("PUSH_TOKEN", token).putString("PUSH_TOKEN_TYPE", type).commit();
    }
}
