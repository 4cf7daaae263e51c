/*
 * Combines CountryFilter instances so an entry matches if any added filter accepts the key, tried
 * in the order added.
 */
package com.netease.lookabroad.user.vm

import com.netease.lookabroad.user.meta.CountryEntry

class CompositeCountryMatcher : CountryFilter {

    private val matchers = mutableListOf<CountryFilter>()

    override fun matches(countryEntry: CountryEntry, key: String): Boolean {
        for (m in matchers) {
            if (m.matches(countryEntry, key)) {
                return true
            }
        }
        return false
    }

    fun addMatcher(clazz: Class<out CountryFilter>) {
        // Needs a no-argument constructor.
        matchers.add(clazz.newInstance())
    }
}
