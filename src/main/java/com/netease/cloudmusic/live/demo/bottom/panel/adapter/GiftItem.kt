/*
 * A panel entry of GIFT type with the gift icon, title and an optional url.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds

class GiftItem(url: String = "") : BottomPanelItem(GIFT, DrawableIds.giftIcon, ResIds.giftTitle, url)
