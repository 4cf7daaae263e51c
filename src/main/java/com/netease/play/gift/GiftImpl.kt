/*
 * Holds the gift service's selection state and wires the gift panel, pack panel and send
 * controllers together. init must run before load, getGift, clear, send or getPanelLiveData,
 * because those go through lateinit fields and would throw UninitializedPropertyAccessException
 * otherwise. Loads and gift lookups go to the gift panel controller, sends go to the dispatcher
 * built over both panels, and the last-selected ids live in a lazily created SelectedInfo that
 * leave and clear reset.
 */
package com.netease.play.gift

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.play.gift.controller.GiftPanelController
import com.netease.play.gift.controller.PackPanelController
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.SelectedInfo
import com.netease.play.gift.meta.Source
import com.netease.play.gift.send.GiftSendCallback
import com.netease.play.gift.send.GiftSendController
import com.netease.play.gift.send.GiftSendParams

abstract class GiftImpl : INoProguard, IGiftService {
    lateinit var dispatcher: GiftSendController

    val lastSelected: SelectedInfo by lazy { SelectedInfo() }

    lateinit var giftController: GiftPanelController

    lateinit var packController: PackPanelController

    var lastTab = 0

    override fun getLastId(source: String, type: Int) = lastSelected.getLastId(source, type)

    fun setLastSelectedId(id: Long, source: String, type: Int) {
        lastSelected.setLastId(id, source, type)
    }

    /**
     * Only the gift panel is loaded here; the pack panel is not requested by this method.
     */
    override fun load(input: Source, init: Boolean, force: Boolean) {
        giftController.load(input, init, force)
    }

    // type 0 is the gift panel, type 1 the pack panel
    fun getPanelLiveData(type: Int): LiveData<ArrayList<PackItem>> {
        return when (type) {
            1 -> packController.mainLiveData
            0 -> giftController.mainLiveData
            else -> throw IllegalStateException("Unknown panel type $type")
        }
    }

    /**
     * An empty source means the shared main list; any other source gets its own LiveData, created
     * empty on first request so it can be observed before data arrives.
     */
    fun getPanelLiveData(type: Int, source: String): LiveData<ArrayList<PackItem>> {
        return when (type) {
            1 -> packController.mainLiveData
            0 -> if (source.isEmpty()) giftController.mainLiveData else (giftController.getSourceLiveData(source))
            else -> throw IllegalStateException("Unknown panel type $type")
        }
    }

    fun send(params: GiftSendParams, observer: GiftSendCallback) {
        dispatcher.dispatchSend(params, observer)
    }

    /**
     * Both controllers take the giftViewModel of whatever IGiftService the ServiceLocator returns,
     * and the dispatcher must be built after them because it receives both.
     */
    open fun init() {
        this.giftController =
            GiftPanelController(ServiceLocator.getService(IGiftService::class.java).giftViewModel)
        this.packController =
            PackPanelController(ServiceLocator.getService(IGiftService::class.java).giftViewModel)
        this.dispatcher = GiftSendController(giftController, packController)
    }

    /**
     * Resets selection state for every source at once and returns to tab 0, unlike clear, which
     * works on one source and also drops its loaded gifts.
     */
    fun leave() {
        lastSelected.selectedIds.clear()
        lastSelected.firstShown = false
        lastSelected.pendingSelection = null
        lastSelected.autoSelected = false
        lastTab = 0
    }

    override fun getGift(id: Long): Gift? = giftController.findGift(id)

    override fun clear(source: String) {
        lastSelected.clear(source)
        giftController.clearSource(source)
    }
}
