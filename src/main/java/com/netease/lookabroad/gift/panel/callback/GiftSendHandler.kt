/*
 * Sends gifts from the gift panel. Selecting an item stores its first batch option in the view
 * model, and the counter callbacks then read the level and count from there. checkLimit can stop a
 * send to open a live viewer, or to open the recharge panel when the balance cannot cover the
 * cost. onCommit and onSent build send parameters with the current profile as the only receiver
 * and pass them to the gift manager with one shared callback, which shows errors as toasts and
 * handles the low-balance code. Subclasses can adjust the parameters in prepareSend just before
 * each send.
 */
package com.netease.lookabroad.gift.panel.callback

import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.gift.GiftManager
import com.netease.lookabroad.gift.GiftStrings
import com.netease.lookabroad.gift.balance.BalanceManager
import com.netease.lookabroad.gift.panel.meta.GiftPanelConst
import com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo
import com.netease.lookabroad.gift.panel.viewmodel.PanelViewModel
import com.netease.lookabroad.gift.panel.widget.GiftSendButton
import com.netease.play.gift.meta.BatchInfo
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.PartyUserLite
import com.netease.play.gift.send.GiftSendCallback
import com.netease.play.gift.send.GiftSendParams

internal open class GiftSendHandler(host: CommonDialogFragment, panelUI: GiftPanelUIInfo, vm: PanelViewModel, private val sessionId: Long, sendButton: GiftSendButton)
    : BaseGiftPanelHandler(host, panelUI, vm) {
    /**
     * Kept as a live value; checkLimit reads it at check time and treats a missing value as 0.
     */
    private val balance = BalanceManager.getBalance()
    /**
     * Lazy, so the activity's room view model is looked up only when checkLimit first needs the
     * room number.
     */
    private val liveDetail by lazy { RoomDetailViewModel.fromActivity(host.requireActivity()) }
    /**
     * Rebuilt on every read: the list is empty when the view model holds no profile, and otherwise
     * holds one user at position 0.
     */
    private val selectedUsers: MutableList<PartyUserLite>
        get() {
            val ret = mutableListOf<PartyUserLite>()
            viewModel.profile.value?.let { ret.add(toPartyUser(it, 0)) }
            return ret
        }

    private val sendCallback = object : GiftSendCallback() {
        override fun shouldContinue(code: Int, sender: GiftSendParams, msg: String?): Boolean {
            // 602: the balance is not enough for this gift
            if (code == 602) onInsufficientBalance()
            // The result is the inverse of the button's canSendGift check for the sent count and
            // text, so true from the button gives false here.
            val needQuery = sendButton.canSendGift(sender.count, sender.text)
            return !needQuery
        }

        override fun showMessage(msg: String?) {
            // Null and empty messages both fall back to the generic send-failed string.
            if (msg.isNullOrEmpty()) {
                ToastHelper.showToastRes(GiftStrings.sendFailed)
            } else {
                ToastHelper.showToast(msg)
            }
        }
    }

    private fun onInsufficientBalance() {
        ToastHelper.showToastRes(GiftStrings.insufficientBalance)
        val activity = host.activity
        if (activity != null) {
            // Without an attached activity, only the toast is shown and no recharge route opens.
            KRouter.routeInternal(activity, RouteUris.buildPathUri("trade/rechargePanel"))
        }
    }

    override fun canBatch(data: PackItem): Boolean {
        // Requires the item's packable to be a Gift; any other type makes this cast throw.
        val gift = data.packable as Gift
        val batchable = gift.isContinuous()
        // A continuous gift batches only while the chosen batch count is 1. For example, a count
        // of 1 gives true and a count of 10 gives false. Gifts that are not continuous always give
        // false.
        return if (batchable && currentNum != 1) false else batchable
    }

    override fun onCountChanged(data: PackItem, count: Int) {
        val gift = data.packable as Gift
        // Reports the gift to the gift manager together with the current receivers and the current
        // batch level.
        GiftManager.inRow(gift, selectedUsers, currentLevel)
    }

    override fun onItemSelected(item: PackItem?) {
        // Null items and packables that are not gifts are ignored, which leaves the previous batch
        // info and UI state as they were.
        if (item == null || item.packable !is Gift) return
        val gift = item.packable as Gift
        var batchInfo: BatchInfo? = null
        if (gift.isBatch()) {
            // Takes the first batch option as the default, so a gift that reports isBatch is
            // expected to carry at least one option.
            batchInfo = gift.batchResource!![0]
            uiInfo.batchNum.set(batchInfo.num)
        } else {
            uiInfo.batchNum.set(0)
        }
        // Stored so that the level and count getters read this choice; null resets them to level 0
        // and count 1.
        viewModel.batchInfo.value = batchInfo
        uiInfo.markEnabled(context)
    }

    /**
     * The free count follows the chosen batch count, and is 1 when no batch is chosen.
     */
    override fun getFreeCount(data: PackItem) = currentNum

    /**
     * Returning true blocks the send. Opening the live viewer is checked first. After that, only
     * on the gift tab, the total cost worth × limit is compared with the balance: for example,
     * worth 10 and limit 5 need a balance of at least 50, and anything less opens recharge.
     */
    override fun checkLimit(data: PackItem, limit: Int, count: Int): Boolean {
        if (LiveRouter.openLiveViewer(host.requireContext(), liveDetail.resolvedLiveRoomNo)) return true
        // 10001: the tab whose gifts are paid from the balance
        if (viewModel.tab.value == GiftPanelConst.TAB.TAB_GIFT) {
            val gift = data.packable as Gift
            if (gift.worth * limit > (balance.value ?: 0L)) {
                onInsufficientBalance()
                return true
            }
        }
        return false
    }

    override fun onCommit(data: PackItem, count: Int, batchKey: String?) {
        val sender = GiftSendParams()
        sender.giftId = data.id
        sender.count = count
        // A null batch key is sent as empty text.
        sender.text = batchKey ?: ""
        sender.comboCount = currentLevel
        sender.receivers = selectedUsers
        // comboLevel takes the item's type, seatIndex takes its realType, and comboCount above
        // takes the current batch level.
        sender.comboLevel = data.type
        sender.userId = sessionId
        sender.seatIndex = data.realType
        sender.tag = "gift_panel"
        // Called after every field is set, so subclass overrides see the finished parameters and
        // can change them.
        prepareSend(data, sender)
        listener?.onPackSendFailed(data, sender)
        GiftManager.sendGift(sender, sendCallback)
        listener?.onPackSend(data, sender)
    }

    /**
     * Builds the same parameters as onCommit, except that it sets no batch text and takes the
     * silent flag from the gift manager's last selection.
     */
    override fun onSent(data: PackItem, count: Int) {
        val sender = GiftSendParams()
        sender.giftId = data.id
        sender.count = count
        sender.comboCount = currentLevel
        sender.receivers = selectedUsers
        sender.comboLevel = data.type
        sender.silent = GiftManager.lastSelected.isSilent()
        sender.userId = sessionId
        sender.seatIndex = data.realType
        sender.tag = "gift_panel"
        prepareSend(data, sender)
        listener?.onPackSendFailed(data, sender)
        GiftManager.sendGift(sender, sendCallback)
        listener?.onPackSend(data, sender)
    }

    /**
     * Does nothing here; subclasses override it to change the parameters before each send.
     */
    open fun prepareSend(info: PackItem, sender: GiftSendParams) {

    }

}
