/*
 * Supplies the SharedPreferences behind the stored balance: an empty file name maps to a dedicated
 * balance file, and any other name is used as given, always with true.
 */
package com.netease.lookabroad.gift.balance

import android.content.SharedPreferences
import com.netease.cloudmusic.utils.PreferenceUtils
import com.netease.lookabroad.appcommon.preference.PreferenceStore

class BalancePreference: PreferenceStore() {

    companion object {
        private const val BALANCE_PRE_NAME = "com.netease.lookabroad.user.balance"
    }

    override fun getPreferences(file: String): SharedPreferences {
        return if (file.isEmpty()) {
            PreferenceUtils.getPreference(BALANCE_PRE_NAME, true)
        } else {
            PreferenceUtils.getPreference(file, true)
        }
    }
}
