/*
 * String keys that name the gift panel and recent-gift selection sources.
 */
package com.netease.cloudmusic.live.demo.gift.meta

object GiftSelectSource {
    const val GIFT_PANEL_SOURCE = "gift_panel"
    const val GIFT_RECENT_SOURCE = "gift_recent"
}
