/*
 * Pairs optional hot entries with the country list to display.
 */
package com.netease.lookabroad.user.vm

import com.netease.lookabroad.user.meta.CountryEntry

data class CountryShowUI(
    val hotEntries: List<CountryEntry>? = null,
    val countryEntries: List<CountryEntry> = emptyList()
)
