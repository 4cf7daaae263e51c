/*
 * Holds a country's dialing code, its country code and its names keyed by region code, with
 * helpers that read from the name map.
 */
package com.netease.lookabroad.user.meta

import com.netease.cloudmusic.common.framework.AbsModel
import java.util.Locale

data class CountryEntry(val code: Int = -1, val countryCode: String, val names: Map<String, String>) : AbsModel() {


        fun getAreaCode(): String {
            // Example: code 82 gives "+82".
            return "+" + code
        }

        /**
         * 현재 국가
         * */
        fun getCurrentCountry(): String {
            // 보여지는 언어
            return names[Locale.getDefault().country] ?: ""
        }

    /**
     * 언어
     * */
    fun getLanguage(): String {
        return names["US"] ?: ""
    }

    /**
     * 국가 문자
     * */
    fun getLetter(): Char {
        // Takes the first character of the US name, or 'A' when there is no US name.
        return names["US"]?.get(0) ?: 'A'
    }
}
