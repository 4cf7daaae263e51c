/*
 * A panel entry of WHEEL_ENTRY type, which the adapter draws with its own fragment-aware holder.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds

class WheelEntryItem(url: String = "") : BottomPanelItem(WHEEL_ENTRY, DrawableIds.wheelEntryIcon, ResIds.wheelEntryTitle, url)
