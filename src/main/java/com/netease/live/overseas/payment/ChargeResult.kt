/*
 * Order id, pay URL, price and recharge amount for one charge, all nullable and null by default;
 * Serializable so it can be passed along.
 */
package com.netease.live.overseas.payment

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

data class ChargeResult(
    var orderId: String? = null,
    var payUrl: String? = null,
    var price: String? = null,
    var rechargeAmount: String? = null
) : Serializable, INoProguard
