/*
 * Routes gift sends and fans out panel events to registered listeners. sendGift uses the seat
 * index to pick a backpack or normal send factory, and each factory is created lazily and shares
 * this dispatcher, the actions map and a main-thread Handler. Lookups go to GiftController and
 * GiftManager, and count changes go to GiftController.updateGiftCount. getSegment keeps one
 * instance per segment class, created by reflection on first request.
 */
package com.netease.lookabroad.gift

import android.os.Handler
import android.os.Looper
import com.netease.lookabroad.gift.panel.meta.GiftPanelConst
import com.netease.lookabroad.gift.sender.GiftSendSegmentFactory
import com.netease.lookabroad.gift.sender.GiftSender
import com.netease.lookabroad.gift.sender.PackSendSegmentFactory
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.Property
import com.netease.play.gift.meta.SelectedInfo
import com.netease.play.gift.send.GiftSendCallback
import com.netease.play.gift.send.GiftSendParams
import com.netease.play.gift.send.segment.Segment

class GiftDispatcher(private val giftController: GiftController) {

    /**
     * Bound to the main looper, so work the factories post through it runs on the UI thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Entries may be null; the notify methods skip them.
     */
    private val listeners = mutableListOf<GiftPanelListener?>()
    /**
     * The same map instance is handed to both send factories; this class never adds to it.
     */
    private var actions : Map<String, Runnable> = HashMap()
    private var normalSender: GiftSendSegmentFactory? = null
    private var backpackSender: PackSendSegmentFactory? = null
    private var segments: MutableMap<Class<*>, Segment<*>>? = null

    /**
     * Each factory is built on first use and reused afterwards, so at most one of each kind exists
     * per dispatcher.
     */
    private fun selectSender(seatIndex: Int): GiftSender? {
        // 1048576 marks a send from the backpack
        return if (seatIndex == GiftPanelConst.GiftType.GIFT_TYPE_BACKPACK) {
            if (backpackSender == null) {
                backpackSender = PackSendSegmentFactory(this, actions, mainHandler)
            }
            backpackSender
        } else {
            if (normalSender == null) {
                normalSender = GiftSendSegmentFactory(this, actions, mainHandler)
            }
            normalSender
        }
    }

    fun addListener(listener: GiftPanelListener) {
        listeners.add(listener)
    }

    fun notifyPropertyUpdated(giftIds: List<Long>?, version: Int, property: Property) {
        listeners.forEach {
            it ?: return@forEach
            it.onBatchSend(giftIds, version, property)
        }
    }

    fun notifySend(info: SelectedInfo?, newDay: Boolean, sender: GiftSendParams?) {
        listeners.forEach {
            it ?: return@forEach
            it.onSelected(
                info, newDay,
                sender
            )
        }
    }

    fun getGift(giftId: Long) = giftController.findGift(giftId)

    fun getPackItem(giftId: Long): PackItem? {
        return GiftManager.getPackItem(giftId)
    }

    /**
     * The class must have an accessible no-argument constructor and must be a Segment, or the cast
     * throws. If construction throws IllegalAccessException or InstantiationException, the error
     * is printed and nothing is cached, so a later call tries again.
     */
    fun <T> getSegment(clazz: Class<T>): T {
        if (segments == null) {
            segments = mutableMapOf()
        }
        var segment = segments!![clazz]
        if (segment == null) {
            try {
                segment = clazz.newInstance() as Segment<*>
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }
            if (segment != null) {
                segments!![clazz] = segment
            }
        }
        return segment as T
    }

    fun removeListener(listener: GiftPanelListener) {
        listeners.remove(listener)
    }

    fun sendGift(sender: GiftSendParams, ob: GiftSendCallback?) {
        val giftSender =
            selectSender(sender.seatIndex)
        giftSender?.send(sender, ob)
    }

    /**
     * The backpack flag passed on comes from this send's seat index, not from
     * GiftManager.isBackpackGift.
     */
    fun updateGiftCount(sender: GiftSendParams, property: Property, tip: Boolean) {
        (giftController as? GiftController)?.updateGiftCount(sender.giftId, property.num, property.version, sender.seatIndex == GiftPanelConst.GiftType.GIFT_TYPE_BACKPACK)
    }

}
