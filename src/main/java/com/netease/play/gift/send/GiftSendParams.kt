/*
 * Request parameters for sending a gift, with a combo key and a total value looked up from the
 * gift service.
 */
package com.netease.play.gift.send

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.play.gift.IGiftService
import com.netease.play.gift.meta.PartyUserLite

open class GiftSendParams {
    var giftId: Long = 0

    var userId: Long = 0

    var count: Int = 0

    var comboCount = 0

    var comboLevel: Int = 0

    var seatIndex = 0

    var receivers: MutableList<PartyUserLite>? = null

    var isAnonymous = false

    var silent = false

    var text = ""

    var tag = ""

    private var extra = ""

    val comboKey
        get() = "$comboLevel+$giftId"

    /**
     * Unit worth times count, or 0 for an unknown gift id; e.g. worth 10 and count 3 give 30.
     */
    fun getTotalWorth(): Long {
        val gift = ServiceLocator.get(IGiftService::class.java).getGift(giftId)
        return if (gift == null) 0 else gift.worth * count
    }
}
