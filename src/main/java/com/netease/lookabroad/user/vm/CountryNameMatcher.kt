/*
 * Filter that accepts an entry whose countryCode, lowercased with the default locale, contains the
 * key as given.
 */
package com.netease.lookabroad.user.vm

import com.netease.lookabroad.user.meta.CountryEntry
import java.util.Locale

class CountryNameMatcher : CountryFilter {
	override fun matches(countryEntry: CountryEntry, key: String): Boolean {
		return countryEntry.countryCode.lowercase(Locale.getDefault())
			.contains(key)
	}
}
