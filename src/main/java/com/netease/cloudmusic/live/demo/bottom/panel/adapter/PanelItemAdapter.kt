package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds

/**
 * Fixed share entry of the panel; its url is left at the base item's default.
 */
class PanelItemAdapter : BottomPanelItem(100, DrawableIds.panelIcon, ResIds.panelTitle)
