/*
 * Carries one stream's pull addresses in HTTP, HLS and RTMP forms; any missing from JSON becomes
 * an empty string.
 */
package com.netease.lookabroad.home.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LiveUrl(
    val httpPullUrl: String = "",
    val hlsPullUrl: String = "",
    val rtmpPullUrl: String = "",
) : INoProguard, Serializable
