/*
 * User id, balance and currency decoded by Moshi, with 0 and empty-string defaults for any field
 * the JSON leaves out.
 */
package com.netease.lookabroad.gift.gift.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UserAssetInfo(
    val userId: Long = 0L,
    val balance: String = "",
    val currency: String = ""
) : INoProguard, Serializable
