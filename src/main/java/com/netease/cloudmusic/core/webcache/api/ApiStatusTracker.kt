/*
 * Tracks a bit-flag status per URL key for API preloads and reports each entry as a WebviewMonitor
 * dev BI event. register sets flag 1. Marking a key accessed, loaded or failed ORs in 2, 4 or 8,
 * and only has an effect if the key is already registered. reportAndClear logs all entries under
 * the given identifier, then empties the map.
 */
package com.netease.cloudmusic.core.webcache.api

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.statistic.IStatistic

internal class ApiStatusTracker {

    private val entries = mutableMapOf<String, LoaderInfo>()

    private fun updateFlag(urlKey: String, next: Int) {
        entries[urlKey]?.run {
            // Flags accumulate, e.g. registered, then loaded, then accessed gives 1 or 4 or 2 = 7.
            flag = flag or next
        }
    }

    fun markAccessed(urlKey: String) = updateFlag(urlKey, 2)

    fun markFailed(urlKey: String) = updateFlag(urlKey, 8)

    fun markLoaded(urlKey: String) = updateFlag(urlKey, 4)

    fun register(urlKey: String, url: String) {
        // Registering a key again resets its flag to 1.
        entries[urlKey] = LoaderInfo(url, 1)
    }

    fun reportAndClear(identifier: String) {
        entries.forEach {
            ServiceLocator2.getService(IStatistic::class.java)?.logDevBI(
                "WebviewMonitor",
                "identifier",
                identifier,
                "url", it.value.url,
                "flag", it.value.flag.toString(),
                "type", "APIPreload"
            )
        }
        entries.clear()
    }
}
