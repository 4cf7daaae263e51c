/*
 * Holds the gift currently selected in the gift panel as LiveData. A listener is registered with
 * the gift panel service on construction and removed in onCleared. It publishes a selection only
 * when the gift it refers to can be looked up, and clears the value otherwise. If the service is
 * missing, the value only changes through clearSelection.
 */
package com.netease.cloudmusic.live.demo.gift

import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.live.demo.gift.meta.getGiftPanelId
import com.netease.cloudmusic.live.demo.gift.meta.getGiftRecentId
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.gift.GiftPanelListener
import com.netease.lookabroad.gift.IGiftPanelService
import com.netease.play.gift.meta.Property
import com.netease.play.gift.meta.SelectedInfo
import com.netease.play.gift.send.GiftSendParams
import kotlin.math.max

class GiftSelectViewModel : BaseViewModel() {

    val selectedInfoLiveData = MutableLiveData<SelectedInfo>()

    private val giftPanelListener = object : GiftPanelListener {
        override fun onSelected(selectedInfo: SelectedInfo?, force: Boolean, sendLimitManager: GiftSendParams?) {
            if (selectedInfo == null) {
                clearSelection()
                return
            }
            val panelId = currentSelectedInfo()?.getGiftPanelId()
            val clickId = selectedInfo.getGiftPanelId()
            val recentId = selectedInfo.getGiftRecentId()
            // Without force, a recent id of 0, or a recent id equal to the panel id of the current
            // selection, clears rather than replaces: current panel id 7 and new recent id 7
            // clears.
            if (!force && (recentId == 0L || panelId != null && panelId == recentId)) {
                clearSelection()
                return
            }

            // Looks up the larger id: click id 3 and recent id 9 looks up gift 9.
            val giftInfo = KRouter.getService(IGiftPanelService::class.java)?.getGift(max(clickId, recentId))
            if (giftInfo == null) {
                clearSelection()
                return
            }
            selectedInfoLiveData.value = selectedInfo
        }

        override fun onBatchSend(selectedInfo: MutableList<Long>?, maxCount: Int, property: Property) {
        }
    }


    init {
        KRouter.getService(IGiftPanelService::class.java)?.addGiftLoadedListener(giftPanelListener)
    }


    private fun currentSelectedInfo(): SelectedInfo? {
        return selectedInfoLiveData.value
    }

    fun clearSelection() {
        selectedInfoLiveData.value = null
    }

    override fun onCleared() {
        super.onCleared()
        KRouter.getService(IGiftPanelService::class.java)?.removeGiftLoadedListener(giftPanelListener)
    }
}
