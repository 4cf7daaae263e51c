/*
 * Public contract for the gift panel: listener registration, gift and pack-item lookup, the in-row
 * message stream, loading, sending and showing the panel. GiftPanelServiceImpl forwards each call
 * to GiftManager.
 */
package com.netease.lookabroad.gift

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifeLiveData
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.im.AbsMessage
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.send.GiftSendCallback
import com.netease.play.gift.send.GiftSendParams

interface IGiftPanelService : INoProguard {
    fun addGiftLoadedListener(listener: GiftPanelListener)

    fun getGift(giftId: Long): Gift?

    fun getPackItem(id: Long): PackItem?

    fun inRowGift(): LifeLiveData<out AbsMessage>

    fun leave()

    /**
     * In the shown implementation, false leaves the 30-second load throttle in effect.
     */
    fun loadGift(force: Boolean)

    fun removeGiftLoadedListener(listener: GiftPanelListener)

    fun sendGift(sender: GiftSendParams, ob: GiftSendCallback)

    fun showGiftPanel(activity: FragmentActivity, liveId: Long, isAnchor: Boolean, user: Profile)
}
