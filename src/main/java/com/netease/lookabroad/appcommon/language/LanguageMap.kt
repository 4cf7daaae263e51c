/*
 * Translates language tags between Android, server and front-end forms, with each LanguageMap
 * holding one language in all three. MAP is keyed by the Android tag, so toFront, toServer and
 * toAndroid look up by that tag, while fromServer scans the values for a matching server tag.
 * Unknown tags come back unchanged, except in toAndroid, which falls back to findCloseLang.
 */
package com.netease.lookabroad.appcommon.language

import com.netease.cloudmusic.INoProguard

class LanguageMap(val android: String, val server:String, val front: String) : INoProguard {

    companion object {

        const val ZH = "zh-CN"
        const val EN = "en-US"
        const val IN = "in-ID"

        const val DEFAULT = EN

        private val MAP = mapOf(
            EN to LanguageMap(EN, EN, EN),
            IN to LanguageMap(IN, "id-ID", "id-ID"),
            ZH to LanguageMap(ZH, ZH, ZH)
        )

        /**
         * Keyed by the bare language part only, for findCloseLang; for example, "en-GB" splits to
         * "en" and resolves to "en-US".
         */
        private val COMPAT_MAP = mapOf(
            "en" to LanguageMap(EN, EN, EN),
            "in" to LanguageMap(IN, "id-ID", "id-ID"),
            "zh" to LanguageMap(ZH, ZH, ZH)
        )

        @JvmStatic
        fun create(name:String): LanguageMap {
            return LanguageMap(name, name, name)
        }

        @JvmStatic
        fun fromServer(name:String):String{
            // For example, "id-ID" matches IN's server form and returns "in-ID"; a tag with no
            // match is returned as is.
            for(m in getMap().values){
                if(m.server == name){
                    return m.android
                }
            }
            return name
        }

        @JvmStatic
        fun toFront(language:String): String {
            return getMap()[language]?.front ?: language
        }

        fun toAndroid(language: String): String {
            return getMap()[language]?.android ?: findCloseLang(language)
        }

        // Matches only the language part before the first "-" against the compat table.
        @JvmStatic
        fun findCloseLang(lang: String): String {
            val list = lang.split("-")
            if(list.isEmpty()){
                return ""
            }
            val code = list[0]
            // A language part with no compat entry gives "", so "fr-FR" maps to "".
            return COMPAT_MAP[code]?.android ?: ""
        }

        @JvmStatic
        fun toServer(language: String): String {
            return getMap()[language]?.server ?: language
        }

        @JvmStatic
        fun getMap(): Map<String, LanguageMap> {
            return MAP
        }
    }
}
