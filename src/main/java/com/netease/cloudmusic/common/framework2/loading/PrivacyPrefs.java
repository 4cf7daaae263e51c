/*
 * Saves whether privacy terms were accepted, using a synchronous commit to the default
 * preferences.
 */
package com.netease.cloudmusic.common.framework2.loading;

import com.netease.cloudmusic.utils.PreferenceUtils;

public class PrivacyPrefs {

    public static void setPrivacyChecked(boolean checked) {
        PreferenceUtils.getDefault().edit().putBoolean("CHECK_PRIVACY_KEY",checked).commit();
    }
}
