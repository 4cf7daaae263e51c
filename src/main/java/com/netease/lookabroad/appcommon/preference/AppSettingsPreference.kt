/*
 * Points PreferenceStore's typed reads and writes at app settings storage from PreferenceUtils.
 */
package com.netease.lookabroad.appcommon.preference

import android.content.SharedPreferences
import com.netease.cloudmusic.utils.PreferenceUtils

object AppSettingsPreference : PreferenceStore() {
    override fun getPreferences(file: String): SharedPreferences {
        // An empty file name, which putValue and getValue pass, selects the default store.
        return if (file.isEmpty()) {
            PreferenceUtils.getPreference("com.netease.look_abroad.appsettings", true)
        } else {
            PreferenceUtils.getPreference(file, true)
        }
    }
}
