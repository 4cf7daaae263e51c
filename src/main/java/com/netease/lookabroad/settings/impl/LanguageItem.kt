/*
 * Wraps one language choice as an int type and maps it to an API locale code and a localized
 * display name.
 */
package com.netease.lookabroad.settings.impl

import com.netease.cloudmusic.common.AppContext
import com.netease.lookabroad.appcommon.language.LanguageHelper

data class LanguageItem(val languageType: Int = -1) {

    companion object {
        const val kLanguageTypeEnglish = 0
        const val kLanguageTypeBahasa = 1
    }

    /**
     * Types 0 and 1 get their own codes; -1 and any other value fall back to "zh-CN", so type 5
     * also yields "zh-CN".
     */
    fun getLocalApiName(): String {
        return when (languageType) {
            kLanguageTypeEnglish -> "en-US"
            kLanguageTypeBahasa -> "in-ID"
            else -> "zh-CN"
        }
    }

    fun getDisplayName(): String {
        return when (languageType) {
            kLanguageTypeEnglish -> {
                AppContext.getInstance().getString(R.string.minepage_lan_English)
            }
            kLanguageTypeBahasa -> {
                AppContext.getInstance().getString(R.string.minepage_lan_Bahasa)
            }
            else -> {
                AppContext.getInstance().getString(R.string.minepage_lan_Chinese_Simplification)
            }
        }
    }

    /**
     * The answer follows whatever LanguageHelper currently reports, not anything stored in the
     * item.
     */
    fun isCurrentLanguage() : Boolean {
        return this.getLocalApiName() == LanguageHelper.getCurrentLanguage()
    }

}
