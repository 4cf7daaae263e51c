/*
 * A panel entry of PRIZE type with the prize icon, title and an optional url.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds

class PrizeItem(url: String = "") : BottomPanelItem(PRIZE, DrawableIds.prizeIcon, ResIds.prizeTitle, url)
