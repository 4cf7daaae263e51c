package com.netease.play.gift.queue.core

/**
 * One place of a gift queue that shows one gift at a time: it shows a new gift, stacks more of
 * the same gift onto the one shown, and tells the queue whether a gift may join it.
 */
interface GiftSlot<T> {
    /** True while the slot shows nothing. */
    val isEmpty: Boolean

    /** Shows [meta]; merged when it continues a gift the queue merged from recent sends. */
    fun display(meta: T, merged: Boolean, queued: Boolean)

    /** Adds [meta]'s count to the gift shown. */
    fun stack(meta: T, queued: Boolean)

    /** True when [meta] would join the combo that is running in this slot. */
    fun isMerging(meta: T): Boolean

    /** True when [meta] may be stacked onto the gift shown. */
    fun accepts(meta: T): Boolean

    /** True when the slot shows a gift of the same kind as [meta]. */
    fun matchesCurrent(meta: T): Boolean

    fun reset()

    fun onHoldChanged(holding: Boolean, viewWidth: Int)

    fun onSlotReleased(released: Boolean, viewWidth: Long)
}
