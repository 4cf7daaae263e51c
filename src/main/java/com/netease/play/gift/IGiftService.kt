/*
 * Declares the gift service contract; GiftImpl implements the lookup, last selection, load and
 * clear parts and leaves balance, in-row, logging and view model members to its subclasses.
 */
package com.netease.play.gift

import androidx.lifecycle.LifeLiveData
import com.netease.cloudmusic.INoProguard
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PartyUserLite
import com.netease.play.gift.meta.Source
import com.netease.play.gift.send.GiftSendParams

interface IGiftService : INoProguard {
    fun queryBalance()

    fun getBalance(): Long

    fun setBalance(value: Long)

    val inRow: LifeLiveData<*>

    fun inRow(gift: Gift, targets: List<PartyUserLite>, batchLevel: Int)

    fun logSend(sender: GiftSendParams)

    val giftSendViewModel: GiftSendViewModel

    val giftViewModel: GiftViewModel

    fun getGift(id: Long): Gift?

    fun getLastId(source: String, type: Int): Long

    fun load(input: Source, init: Boolean, force: Boolean)

    /**
     * In GiftImpl an empty source clears the shared gift list rather than a named source.
     */
    fun clear(source: String)
}
