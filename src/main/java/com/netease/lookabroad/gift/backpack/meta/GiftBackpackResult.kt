/*
 * Moshi result of a backpack action: an optional free PropInfo, an order id and a success flag,
 * defaulting to null, zero and false.
 */
package com.netease.lookabroad.gift.backpack.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GiftBackpackResult(
    val freeProp: PropInfo? = null,
    val orderId: Long = 0,
    val success: Boolean = false
) : INoProguard, Serializable
