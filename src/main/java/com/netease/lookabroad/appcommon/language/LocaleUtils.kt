/*
 * Locale helpers that compare and format only the language and country fields, ignoring script and
 * variant.
 */
package com.netease.lookabroad.appcommon.language

import java.util.Locale

fun Locale.isSameLocale(other: Locale): Boolean {
    return language == other.language && country == other.country
}

/**
 * For example, Locale("en", "US") gives "en-US", while a locale with no country gives "en-" with a
 * trailing hyphen.
 */
fun Locale.toLanguageCountryTag(): String {
    return language + "-" + country
}
