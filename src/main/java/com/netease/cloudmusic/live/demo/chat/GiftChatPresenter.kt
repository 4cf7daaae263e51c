/*
 * Shows incoming gift messages as slots in a queue tied to the room screen. Gifts from the gift
 * panel service's in-row stream are enqueued; accept rejects anything that is not a valid,
 * showable GiftMessage, and convert wraps the rest as slot items. The room view model's pending
 * state switches the queue on or off, and switching it off calls clear and removes the chat list's
 * fade. createSlot inflates and attaches each slot view, and the active slot count sets the fade
 * length.
 */
package com.netease.cloudmusic.live.demo.chat

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.live.demo.databinding.LiveRoomInfoBinding
import com.netease.cloudmusic.live.demo.chat.fading.FadingEdgeController
import com.netease.cloudmusic.live.demo.gift.dynamic.risk.PhoneBindRiskChecker
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage
import com.netease.cloudmusic.live.demo.gift.slot.widget.GiftMessageSlotItem
import com.netease.cloudmusic.live.demo.gift.slot.widget.GiftSlotViewHolder
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.widget.FadingRecyclerView
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.gift.IGiftPanelService
import com.netease.play.gift.queue.GiftMeta
import com.netease.play.gift.queue.GiftQueue
import com.netease.play.gift.queue.core.GiftSlot
import com.netease.play.gift.queue.GiftSlotView

class GiftChatPresenter(
    host: Fragment,
    private val locator: ViewGroupWrapper<*>,
    chatRecyclerView: FadingRecyclerView,
) : GiftQueue(102, false, 2) {

    /**
     * Scoped to the activity, so this is the same room view model instance that other fragments of
     * that activity get.
     */
    private val viewModel: RoomDetailViewModel =
        ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java)

    private var fadingController = FadingEdgeController(chatRecyclerView)

    /**
     * Built lazily, so the risk checker is only created once the first gift is inserted.
     */
    private val dynamicGiftHelper by lazy {
        PhoneBindRiskChecker(host)
    }

    init {
        // viewLifecycleOwner throws if the fragment has no view yet, so this presenter must be
        // created after the fragment's view exists.
        val owner = host.viewLifecycleOwner
        // isPreview true activates the queue; false deactivates it, which also clears it.
        viewModel.pendingState.observe(owner) {
            setActive(it.isPreview)
        }
        // If the service is missing, nothing is ever enqueued from this stream; messages that are
        // not GiftMessage are dropped.
        KRouter.getService(IGiftPanelService::class.java)?.inRowGift()?.observeWithNoStick(owner) {
            if (it is GiftMessage) {
                enqueue(it)
            }
        }
    }

    override fun convert(msg: AbsMessage) = (msg as? GiftMessage)?.let(::GiftMessageSlotItem)

    override fun setActive(active: Boolean) {
        super.setActive(active)
        if (!active) {
            clear()
            fadingController.clearFadingEdge()
        }
    }

    /**
     * Branches run in order, so the validity and needShow checks only run on messages already
     * known to be GiftMessage.
     */
    override fun accept(msg: AbsMessage) = when {
        msg !is GiftMessage -> false
        !msg.isValid() -> false
        !msg.needShow() -> false
        else -> true
    }

    override fun insert(meta: GiftMeta?, time: Long, force: Boolean) {
        // The risk check runs after the base insert and gets the same meta, which may be null.
        super.insert(meta, time, force)
        dynamicGiftHelper.checkRiskPopup(meta)
    }

    override fun onActiveSlotsChanged(active: Boolean, count: Int) {
        // The active flag is ignored: a count of 1 gives a small fade, 2 a large one, any other
        // count none.
        fadingController.applyFadingEdge(count)
    }

    /**
     * The view is inflated without attaching to the parent and then attached through the locator;
     * each call registers the holder with this queue and adds one entry to slots.
     */
    override fun createSlot(): GiftSlot<GiftMeta>? {
        val parent = locator.getParent()
        return GiftSlotViewHolder(
            LiveRoomInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .also { locator.attachView(it.root) }).apply {
            setQueueHolder(this@GiftChatPresenter)
            slots.add(this)
        }
    }
}
