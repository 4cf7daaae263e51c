/*
 * Moshi model of one backpack entry: ids and resource fields plus its PropInfo and an optional
 * Gift, with defaults for absent JSON keys.
 */
package com.netease.lookabroad.gift.backpack.meta

import com.netease.cloudmusic.INoProguard
import com.netease.play.gift.meta.Gift
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GiftBackpackInfo(
    val id: Long = 0,
    val type: Long = 0,
    val resourceType: Int = 0,
    val resourceId: Long = 0,
    val propInfo: PropInfo = PropInfo(),
    val giftInfo: Gift? = null
) : INoProguard, Serializable
