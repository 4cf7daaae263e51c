package com.netease.play.gift.queue

/**
 * Told each state a gift slot is set to (0 loading, 1 entering, 2 showing, 3 leaving, 4 empty);
 * [same] when the slot was already in that state.
 */
interface GiftSlotStateListener {
    fun onStateChanged(state: Int, same: Boolean)
}
