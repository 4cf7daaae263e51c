package com.netease.cloudmusic.live.istartlive

import android.content.SharedPreferences
import com.netease.cloudmusic.utils.PreferenceUtils
import com.netease.lookabroad.appcommon.preference.PreferenceStore

object LivePreferences : PreferenceStore() {

    /**
     * Every preference file is fetched with the same boolean flag; only the empty name is
     * redirected to a fixed file.
     */
    override fun getPreferences(file: String): SharedPreferences {
        // an empty file name falls back to the live-create preference file
        return if (file.isEmpty()) {
            PreferenceUtils.getPreference("com.netease.live.create", true)
        } else {
            PreferenceUtils.getPreference(file, true)
        }
    }
}
