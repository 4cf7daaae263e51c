/*
 * Moshi-decoded, Serializable holder for one balance value kept as text rather than as a number.
 */
package com.netease.lookabroad.gift.balance.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Balance(
    var balance: String
) : INoProguard, Serializable
