/*
 * Moshi prop record of usable count, expiry time and id, each defaulting to zero.
 */
package com.netease.lookabroad.gift.backpack.meta

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PropInfo(
    val canUseCount: Int = 0,
    val expiredTime: Long = 0,
    val id: Long = 0
) : Serializable
