package com.netease.play.gift.queue

/**
 * The timing side of a gift slot, as its count display drives it: how long the slot slides in,
 * how long it holds the gift after the count changed (0 or less: the slot's own default), and the
 * style level for the count reached.
 */
interface DurationHolder {
    fun getShowDuration(): Long

    fun setHoldTime(duration: Long)

    fun updateLevelForCount(count: Int)
}
