package com.netease.play.gift.meta

/**
 * A loaded gift panel: every gift known, and the slots the panel shows.
 */
class PanelResult(val gifts: List<Gift>, val packItems: ArrayList<PackItem>)
