/*
 * Matches a country when the uppercased key is contained in the uppercased first or second part of
 * any entry in names, using the default locale.
 */
package com.netease.lookabroad.user.vm

import com.netease.lookabroad.user.meta.CountryEntry
import java.util.Locale

class CountryNameMatcher2 : CountryFilter {
    override fun matches(countryEntry: CountryEntry, key: String): Boolean {
        val iterator = countryEntry.names.iterator()
        while (iterator.hasNext()) {
            val (k, v) = iterator.next()
            // An empty key matches any country with at least one name.
            if (k.uppercase(Locale.getDefault()).contains(key.uppercase(Locale.getDefault()))) {
                return true
            }
            if (v.uppercase(Locale.getDefault()).contains(key.uppercase(Locale.getDefault()))) {
                return true
            }
        }
        return false
    }
}
