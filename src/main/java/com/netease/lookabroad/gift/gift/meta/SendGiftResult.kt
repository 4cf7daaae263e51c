/*
 * Moshi-decoded reply to sending a gift; if the JSON omits a field, balance defaults to empty and
 * success to false.
 */
package com.netease.lookabroad.gift.gift.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SendGiftResult(
    var balance: String = "",
    var success: Boolean = false
) : INoProguard, Serializable
