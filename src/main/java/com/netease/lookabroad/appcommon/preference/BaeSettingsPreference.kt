/*
 * Points PreferenceStore's typed reads and writes at a second storage, obtained through
 * PreferenceUtils.
 */
package com.netease.lookabroad.appcommon.preference

import android.content.SharedPreferences
import com.netease.cloudmusic.utils.PreferenceUtils

object BaeSettingsPreference : PreferenceStore() {

    override fun getPreferences(file: String): SharedPreferences {
        // An empty file name selects this object's default store; any other name opens that file.
        return if (file.isEmpty()) {
            PreferenceUtils.getPreference("com.netease.bae.preferences", true)
        } else {
            PreferenceUtils.getPreference(file, true)
        }
    }
}
