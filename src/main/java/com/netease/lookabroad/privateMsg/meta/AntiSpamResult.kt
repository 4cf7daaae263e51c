/*
 * Wraps a response code and an anti-spam detail, which Moshi reads from the JSON key "as".
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.Json
import java.io.Serializable

data class AntiSpamResult(
    @Json(name = "responseCode") val responseCode: Int? = null,
    @Json(name = "as") val data: AntiSpamDetail? = null,
) : INoProguard, Serializable
