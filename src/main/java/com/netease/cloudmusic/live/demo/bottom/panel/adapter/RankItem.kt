/*
 * A panel entry of RANK type with the rank icon, title and an optional url.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds

class RankItem(url: String = "") : BottomPanelItem(RANK, DrawableIds.rankIcon, ResIds.rankTitle, url)
