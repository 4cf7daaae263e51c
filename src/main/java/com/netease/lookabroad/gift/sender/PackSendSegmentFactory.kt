/*
 * Builds the send pipeline for a gift taken from the user's pack. createSegment looks up the pack
 * item by id, adds the free-variant segments in a fixed order, and wraps them in a RealPack over
 * the PackItem. Unlike the ordinary gift factory, property updates from the pack reach
 * updateProperty here. That method adjusts the stored gift count and then notifies listeners.
 */
package com.netease.lookabroad.gift.sender

import android.os.Handler
import com.netease.lookabroad.gift.GiftDispatcher
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.Property
import com.netease.play.gift.meta.SelectedInfo
import com.netease.play.gift.send.GiftSendCallback
import com.netease.play.gift.send.GiftSendParams
import com.netease.play.gift.send.segment.ContinuousFailSegment
import com.netease.play.gift.send.segment.FreeAfterFailSegment
import com.netease.play.gift.send.segment.FreeAfterSuccessSegment
import com.netease.play.gift.send.segment.FreeBeforeSegment
import com.netease.play.gift.send.segment.LogSegment
import com.netease.play.gift.send.segment.RealPack
import com.netease.play.gift.send.segment.RealPackSendSegment
import com.netease.play.gift.send.segment.RecentSegment
import com.netease.play.gift.send.segment.Segment

class PackSendSegmentFactory(
    val dispatcher: GiftDispatcher,
    private val checkers: Map<String, Runnable>,
    private val handler: Handler
) : GiftSender(), Segment.PropertyUpdater {

    /**
     * The count is updated first, then a notification goes out for this single gift id with the
     * send's combo level and the new property.
     */
    override fun updateProperty(sender: GiftSendParams, property: Property, isSuccess: Boolean) {
        dispatcher.updateGiftCount(sender, property, isSuccess)
        dispatcher.notifyPropertyUpdated(arrayListOf(sender.giftId), sender.comboLevel, property)
    }

    override fun createSegment(sender: GiftSendParams?, callback: GiftSendCallback?): Segment.SegmentContext<*>? {
        // A null sender throws NullPointerException; an id with no pack item returns null and no
        // pipeline is built.
        val giftId = sender!!.giftId
        val packItem = dispatcher.getPackItem(giftId) ?: return null
        // Unchecked cast: pack item data that is not a Gift throws ClassCastException here.
        val gift = packItem.data as Gift

        val segments = arrayListOf<Segment<*>>()
        segments.add(dispatcher.getSegment(FreeBeforeSegment::class.java))
        segments.add(dispatcher.getSegment(LogSegment::class.java))
        segments.add(dispatcher.getSegment(RealPackSendSegment::class.java))
        // The continuous check reads the Gift inside the pack item, while the RealPack built below
        // holds the PackItem itself.
        if (gift.isContinuous()) {
            segments.add(dispatcher.getSegment(ContinuousFailSegment::class.java))
        }
        segments.add(dispatcher.getSegment(RecentSegment::class.java))
        // TurntableSegment's work check returns false whenever the pack's data is not a Gift.
        segments.add(dispatcher.getSegment(TurntableSegment::class.java))
        segments.add(dispatcher.getSegment(FreeAfterSuccessSegment::class.java))
        segments.add(dispatcher.getSegment(FreeAfterFailSegment::class.java))

        return object : RealPack<PackItem>(
            segments, sender, checkers, handler, packItem, callback
        ) {
            // Sends the pack's property updates to the factory, which adjusts the count and then
            // notifies listeners.
            override fun updateProperty(sender: GiftSendParams, info: Property, isSuccess: Boolean) {
                this@PackSendSegmentFactory.updateProperty(sender, info, isSuccess)
            }

            // Reports the selection with the pack's current success flag and callback.
            override fun setSelectedInfo(info: SelectedInfo) {
                dispatcher.notifySend(info, isSuccess, getCallback())
            }
        }
    }
}
