/*
 * A panel entry of LOTTERY type whose mutable selected flag the adapter updates from observed id
 * values.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds

class LotteryItem(url: String = "", var selected: Boolean) :
    BottomPanelItem(LOTTERY, DrawableIds.lotteryIcon, ResIds.lotteryTitle, url)
