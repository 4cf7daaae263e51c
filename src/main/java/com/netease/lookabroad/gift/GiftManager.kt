/*
 * Process-wide gift facade that implements GiftImpl and owns the single GiftController and
 * GiftDispatcher. Its init block registers the object as IGiftService and builds the controller
 * from that service's view model, then wraps the controller in the dispatcher. Other code goes
 * through its accessors for panel LiveData, lookups, balance and sends. sendGift records whether
 * the last send came from the backpack, and that flag changes how the controller resolves gifts
 * and counts. inRow builds a locally generated GiftMessage for the current user and posts it to
 * inRowGift.
 */
package com.netease.lookabroad.gift

import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.gift.balance.BalanceManager
import com.netease.lookabroad.gift.panel.meta.GiftPanelConst
import com.netease.lookabroad.gift.send.vm.GiftPanelViewModel
import com.netease.lookabroad.gift.send.vm.GiftSendViewModel
import com.netease.play.gift.GiftImpl
import com.netease.play.gift.GiftViewModel
import com.netease.play.gift.IGiftService
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.PartyUserLite
import com.netease.play.gift.send.GiftSendCallback
import com.netease.play.gift.send.GiftSendParams

object GiftManager : GiftImpl() {

    /**
     * Set by init(), which runs from the init block when the object is created, so it is assigned
     * before any member can be called.
     */
    private lateinit var mDispatch: GiftDispatcher
    private val giftVm = GiftPanelViewModel()
    private val sendVm = GiftSendViewModel()

    val inRowGift = LifeLiveData<GiftMessage>()
    /**
     * Written only by sendGift. GiftController lookups and updateGiftCountById read it, so they
     * follow the kind of the most recent send.
     */
    var isBackpackGift = false
        private set
    var newGiftController: GiftController? = null
        private set

    fun addGiftLoadedListener(listener: GiftPanelListener) {
        mDispatch.addListener(listener)
    }

    /**
     * Returns 0 while the balance LiveData has no value.
     */
    override fun getBalance(): Long {
        return BalanceManager.getBalance().value ?: 0L
    }

    fun getFreeGiftListLD(): MutableLiveData<List<Gift>>? {
        return newGiftController?.freeGiftListLD
    }

    override fun getGift(id: Long): Gift? {
        return newGiftController?.findGift(id)
    }

    override val giftSendViewModel: com.netease.play.gift.GiftSendViewModel
        get() = sendVm

    override val giftViewModel: GiftViewModel
        get() = giftVm

    /**
     * Returns a new empty LiveData on each access; the messages built by inRow go to inRowGift
     * instead.
     */
    override val inRow: LifeLiveData<*>
        get() = LifeLiveData<Any>()

    fun getPanelLiveData(): LiveData<ArrayList<PackItem>>? {
        return newGiftController?.mainLiveData
    }

    fun getPackItem(id: Long): PackItem? = newGiftController?.getPackItem(id)

    fun getUpdatePackLD(): MutableLiveData<PackItem>? {
        return newGiftController?.updatePackLD
    }

    /**
     * The count is the batch size for batchLevel, or 1 when the gift has no batch info at that
     * level. Missing profile fields default to "" for text and 0 for gender.
     */
    override fun inRow(
        gift: Gift,
        targets: List<PartyUserLite>,
        batchLevel: Int
    ) {

        val batchInfo = gift.getBatchInfo(batchLevel)

        val giftMessage = GiftMessage().apply {
            time = System.currentTimeMillis()
            generated = true
            this.targets = targets
            number = batchInfo?.num ?: 1
            this.batchLevel = batchLevel
            this.gift = gift
        }

        val profile = Profile(Session2.currentUserId()).apply {
            nickname = Session2.currentProfile()?.nickname ?: ""
            avatarUrl = Session2.currentProfile()?.avatarUrl ?: ""
            gender = Session2.currentProfile()?.gender ?: 0
        }

        giftMessage.user = profile

        inRowGift.value = giftMessage
    }

    /**
     * Defaults ask for a non-initial, throttled load with business type 8.
     */
    fun loadPanelList(init: Boolean = false, force: Boolean = false, businessType: Int = 8) {
        newGiftController?.loadPanel(init, force, businessType)
    }

    override fun logSend(sender: GiftSendParams) {
        ServiceLocator2.get(IStatistic::class.java).log(
            "click", "target", "sendgift",
            "targetid", sender.giftId, "page", "party", "subpage", "gift"
        )
    }

    override fun queryBalance() {
        BalanceManager.query()
    }

    fun removeGiftLoadedListener(listener: GiftPanelListener) {
        mDispatch.removeListener(listener)
    }

    fun sendGift(sender: GiftSendParams, ob: GiftSendCallback) {
        // 1048576 marks a send from the backpack
        isBackpackGift = sender.seatIndex == GiftPanelConst.GiftType.GIFT_TYPE_BACKPACK
        mDispatch.sendGift(sender, ob)
    }

    override fun setBalance(value: Long) {
        BalanceManager.updateBalance(value)
    }

    /**
     * Whether the pack list or the panel list is updated depends on the flag left by the last
     * sendGift.
     */
    fun updateGiftCountById(giftId: Long, giftNum: Int, version: Int) {
        newGiftController?.updateGiftCount(giftId, giftNum, version, isBackpackGift)
    }

    /**
     * Reads the service back from the locator after registering, and builds the controller on that
     * service's giftViewModel. Calling this again replaces the controller and dispatcher, and
     * listeners added to the old dispatcher are not carried over.
     */
    override fun init() {
        val locator = ServiceLocator
        locator.register(IGiftService::class.java, this)
        val service = locator.get(IGiftService::class.java)
        newGiftController = GiftController(service.giftViewModel)
        mDispatch = GiftDispatcher(newGiftController!!)
    }

    /**
     * Placed after the property initializers, so giftVm and sendVm already exist when init() asks
     * for the view model.
     */
    init {
        init()
    }

}
