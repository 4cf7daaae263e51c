/*
 * Builds the send pipeline for an ordinary gift. createSegment looks up the gift by id and asks
 * the dispatcher for each segment instance in a fixed order. It wraps the list in a RealPack that
 * carries the params, checkers, handler, gift and callback. The pack forwards property updates
 * back to this factory, which ignores them, and reports selection results to the dispatcher
 * through notifySend.
 */
package com.netease.lookabroad.gift.sender

import android.os.Handler
import com.netease.lookabroad.gift.GiftDispatcher
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.Property
import com.netease.play.gift.meta.SelectedInfo
import com.netease.play.gift.send.GiftSendCallback
import com.netease.play.gift.send.GiftSendParams
import com.netease.play.gift.send.segment.AfterFailSegment
import com.netease.play.gift.send.segment.AfterSuccessSegment
import com.netease.play.gift.send.segment.BeforeSegment
import com.netease.play.gift.send.segment.ContinuousFailSegment
import com.netease.play.gift.send.segment.LogSegment
import com.netease.play.gift.send.segment.RealPack
import com.netease.play.gift.send.segment.RealSendSegment
import com.netease.play.gift.send.segment.RecentSegment
import com.netease.play.gift.send.segment.Segment

class GiftSendSegmentFactory(
    val dispatcher: GiftDispatcher,
    private val checkers: Map<String, Runnable>,
    private val handler: Handler
) : GiftSender(), Segment.PropertyUpdater {

    /**
     * Empty, so property updates from an ordinary gift send change no counts here.
     */
    override fun updateProperty(sender: GiftSendParams?, info: Property?, isSuccess: Boolean) {}

    override fun createSegment(sender: GiftSendParams?, callback: GiftSendCallback?): Segment.SegmentContext<*>? {
        // sender must be non-null, since a null one throws NullPointerException; an unknown gift
        // id returns null and no pipeline is built.
        val id = sender!!.giftId
        val gift = dispatcher.getGift(id) ?: return null

        val segments = arrayListOf<Segment<*>>()
        segments.add(dispatcher.getSegment(BeforeSegment::class.java))
        segments.add(dispatcher.getSegment(LogSegment::class.java))
        segments.add(dispatcher.getSegment(RealSendSegment::class.java))
        // Only continuous gifts get the extra failure segment, placed right after the real send;
        // other gifts skip it.
        if (gift.isContinuous()) {
            segments.add(dispatcher.getSegment(ContinuousFailSegment::class.java))
        }
        segments.add(dispatcher.getSegment(RecentSegment::class.java))
        // TurntableSegment is added for every gift; its own work check decides whether it acts.
        segments.add(dispatcher.getSegment(TurntableSegment::class.java))
        segments.add(dispatcher.getSegment(AfterSuccessSegment::class.java))
        segments.add(dispatcher.getSegment(AfterFailSegment::class.java))

        return object : RealPack<Gift>(
            segments, sender, checkers, handler, gift, callback
        ) {
            override fun updateProperty(sender: GiftSendParams, info: Property, isSuccess: Boolean) {
                this@GiftSendSegmentFactory.updateProperty(sender, info, isSuccess)
            }

            // isSuccess and getCallback come from RealPack, so the dispatcher receives the pack's
            // current result together with the selection.
            override fun setSelectedInfo(info: SelectedInfo) {
                dispatcher.notifySend(info, isSuccess, getCallback())
            }
        }
     }
}
