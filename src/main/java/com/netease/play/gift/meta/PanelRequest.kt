package com.netease.play.gift.meta

/**
 * A gift panel load: for which business and source, and whether it refreshes what is held.
 */
class PanelRequest(val businessType: Int = 0, val forceRefresh: Boolean = false) {
    val init: Boolean get() = forceRefresh

    var source: String = ""

    var sourceId: Long = 0
}
