/*
 * Filter that accepts a country entry when its code, as a string, contains the key.
 */
package com.netease.lookabroad.user.vm

import com.netease.lookabroad.user.meta.CountryEntry

class CountryCodeMatcher : CountryFilter {
	override fun matches(countryEntry: CountryEntry, key: String): Boolean {
		return countryEntry.code.toString().contains(key)
	}
}
