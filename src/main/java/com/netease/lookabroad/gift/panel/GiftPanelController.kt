/*
 * Wires the gift panel binding to its view model: it binds shared UI state, handles clicks on the
 * count text and the live entry, and routes each selected item to one of two send handlers.
 * Selection flows from panelVM.selectedItem through an observer that picks a handler by the item's
 * unitCount() and makes it the send button's event target. A batch picked in the popup is written
 * to both panelInfo.batchNum and panelVM.batchInfo, so the view and the view model stay in step.
 */
package com.netease.lookabroad.gift.panel

import android.util.SparseArray
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.forEach
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.ui.drawable.RotateArrowDrawable
import com.netease.cloudmusic.utils.setDrawableRight
import com.netease.lookabroad.appcommon.live.openLiveViewer
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.gift.GiftDrawables
import com.netease.lookabroad.gift.GiftIds
import com.netease.lookabroad.gift.balance.BalanceManager
import com.netease.lookabroad.gift.binding.GiftPanelBinding
import com.netease.lookabroad.gift.panel.callback.BackpackHandler
import com.netease.lookabroad.gift.panel.callback.BaseGiftPanelHandler
import com.netease.lookabroad.gift.panel.callback.GiftSendHandler
import com.netease.lookabroad.gift.panel.callback.PackSendCallback
import com.netease.lookabroad.gift.panel.callback.unitCount
import com.netease.lookabroad.gift.panel.drop.BatchPopup
import com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo
import com.netease.lookabroad.gift.panel.viewmodel.PanelViewModel
import com.netease.play.gift.meta.BatchInfo
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.send.GiftSendParams

class GiftPanelController(private val owner: CommonDialogFragment,
                          binding: GiftPanelBinding,
                          private val panelVM: PanelViewModel,
                          private val liveId: Long,
                          private val panelInfo: GiftPanelUIInfo) {
    private val sendButton = binding.sendButton
    /**
     * One rotating arrow instance is shown on the count text and handed to every BatchPopup opened
     * from it.
     */
    private val batchDrawable = RotateArrowDrawable(ResourcesCompat.getDrawable(binding.root.resources, GiftDrawables.ic_batch_arrow, null)!!)
    /**
     * Looked up on first use from the owner's activity, so the owner must be attached when the
     * live entry is clicked.
     */
    private val roomDetailVm: RoomDetailViewModel by lazy {
        RoomDetailViewModel.fromActivity(owner.requireActivity())
    }
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            GiftIds.countText -> {
                val selected = panelVM.selectedItem.value
                if (selected != null) {
                    // Requires the selected packable to be a Gift; the popup only opens when its
                    // batchResource list has entries.
                    val giftList = (selected.packable as Gift).batchResource
                    if (!giftList.isNullOrEmpty()) {
                        // The popup is as wide as the count text and the send button together,
                        // using their last measured widths.
                        val width = binding.countText.measuredWidth + binding.sendButton.measuredWidth
                        BatchPopup(v.context, batchDrawable, v, giftList, width,
                                ItemBinder<BatchInfo> { _, _, info ->
                                    if (info != null) {
                                        panelInfo.batchNum.set(info.num)
                                        panelVM.batchInfo.value = info
                                    }
                                }).show()
                    }
                }
            }
            GiftIds.userLiveEntry -> {
                // The click routes to the recharge panel only when openLiveViewer returns false,
                // and only if the owner still has an activity.
                if (!v.context.openLiveViewer(roomDetailVm.resolvedLiveRoomNo)) {
                    owner.activity?.let {
                        KRouter.routeInternal(it, RouteUris.buildPathUri("trade/rechargePanel"))
                    }
                }
            }
        }
    }
    /**
     * Key 0 holds the backpack handler and key 1 the gift send handler; keys are matched against
     * unitCount() of the selected item.
     */
    private val proxies: SparseArray<BaseGiftPanelHandler> = SparseArray()
    private val sendListener = NoopSendListener()


    init {
        // Binding variables and the lifecycle owner are set first so LiveData-backed expressions
        // update while the owner is alive.
        binding.setUiInfo(panelInfo)
        binding.lifecycleOwner = owner
        binding.setBalanceManager(BalanceManager)
        binding.setClickListener(clickListener)

        binding.countText.setDrawableRight(batchDrawable)
        val backpackHandler = BackpackHandler(owner, panelInfo, panelVM)
        proxies.put(0, backpackHandler)
        proxies.put(1, GiftSendHandler(owner, panelInfo, panelVM, liveId, sendButton))
        // Every handler reports sends to the same listener, whose callbacks do nothing.
        proxies.forEach { _, value ->
            value.listener = sendListener
        }
        panelVM.selectedItem.observe(owner, {
            // A cleared selection maps to key 0; a unitCount() with no matching key leaves the
            // button and the handlers untouched.
            val pos = if (it == null) {
                0
            } else {
                it.unitCount()
            }
            val currentProxy = proxies.get(pos)
            if (currentProxy != null) {
                if (it != null) {
                    // The button receives the gift before the handler reacts, and the handler then
                    // receives the button's events.
                    sendButton.setGift(it)
                }
                currentProxy.onItemSelected(it)
                sendButton.setOnButtonEvent(currentProxy)
            }
        })
    }


    class NoopSendListener : PackSendCallback {
        override fun onPackSendFailed(info: PackItem, sender: GiftSendParams) {

        }

        override fun onPackSend(info: PackItem, sender: GiftSendParams) {

        }
    }

}
