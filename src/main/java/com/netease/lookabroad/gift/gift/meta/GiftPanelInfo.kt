/*
 * Moshi-decoded panel payload that pairs the tab entries with the user's asset info; neither field
 * has a default, so both must be present in the JSON.
 */
package com.netease.lookabroad.gift.gift.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class GiftPanelInfo(
    val tabBasicVos: List<GiftPanelItem>,
    val userAssetVo: UserAssetInfo,
) : INoProguard, Serializable
