/*
 * Router-exposed implementation of IGiftPanelService in which every call forwards to GiftManager,
 * except showGiftPanel, which opens GiftPanelFragment directly.
 */
package com.netease.lookabroad.gift

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifeLiveData
import com.netease.cloudmusic.im.AbsMessage
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.gift.panel.GiftPanelFragment
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.send.GiftSendCallback
import com.netease.play.gift.send.GiftSendParams
import com.sankuai.waimai.router.annotation.RouterService

@RouterService
class GiftPanelServiceImpl : IGiftPanelService {
    override fun addGiftLoadedListener(listener: GiftPanelListener) {
        GiftManager.addGiftLoadedListener(listener)
    }

    override fun getGift(giftId: Long): Gift? {
        return GiftManager.getGift(giftId)
    }

    override fun getPackItem(id: Long): PackItem? {
        return GiftManager.getPackItem(id)
    }

    override fun inRowGift(): LifeLiveData<out AbsMessage> {
        return GiftManager.inRowGift
    }

    override fun leave() {
        GiftManager.leave()
    }

    /**
     * Loads with init false and the default business type, so without force the 30-second throttle
     * in GiftController applies.
     */
    override fun loadGift(force: Boolean) {
        GiftManager.loadPanelList(force = force)
    }

    override fun removeGiftLoadedListener(listener: GiftPanelListener) {
        GiftManager.removeGiftLoadedListener(listener)
    }

    override fun sendGift(sender: GiftSendParams, ob: GiftSendCallback) {
        GiftManager.sendGift(sender, ob)
    }

    override fun showGiftPanel(
        activity: FragmentActivity,
        liveId: Long,
        isAnchor: Boolean,
        user: Profile
    ) {
        // Unlike the route handler, this passes no path to the fragment.
        GiftPanelFragment.show(activity, liveId, isAnchor, user)
    }
}
