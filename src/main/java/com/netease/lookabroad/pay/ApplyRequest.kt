/*
 * Request payload for a purchase that toMap flattens into string parameters; liveId defaults to -1
 * when not given, and clientType is always sent as android.
 */
package com.netease.lookabroad.pay

import com.netease.cloudmusic.INoProguard

data class ApplyRequest(
    val productId: Long,
    val num: Int,
    val channel: String, //支付渠道
    val liveId: Long = -1
) : INoProguard {
    fun toMap(): Map<String, String> {
        return mapOf(
            "productId" to productId.toString(),
            "num" to num.toString(),
            "channel" to channel,
            "liveId" to liveId.toString(),
            "clientType" to "android"

        )
    }
}
