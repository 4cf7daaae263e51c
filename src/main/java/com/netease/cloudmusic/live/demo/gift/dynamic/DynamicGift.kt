/*
 * Gift animation carrying the sender id fixed at construction, plus a mutable count, gift name,
 * target and bottom offset that start at defaults.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic

import android.content.Context
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage
import com.netease.play.gift.meta.PartyUserLite

internal class DynamicGift(msg: GiftMessage) : BaseDynamic<GiftMessage>(msg) {

    val userId = msg.user?.userId

    var num = 0

    var giftName: String? = null

    var target: PartyUserLite? = null

    var bottom: Float = 0f

    /**
     * Ignores the context and returns the stored bottom field, so whoever sets that field decides
     * the result.
     */
    override fun getBottom(context: Context): Float {
        return bottom
    }

}
