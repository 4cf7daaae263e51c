/*
 * One panel tab entry: a name, an Int position and the Long ids of the gifts it refers to, all
 * required when Moshi decodes it.
 */
package com.netease.lookabroad.gift.gift.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GiftPanelItem(
    val name: String,
    val position: Int,
    val refGiftIdList: List<Long>,
) : INoProguard, Serializable
