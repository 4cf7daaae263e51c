/*
 * Nullable HTTP, HLS and RTMP pull URLs of one stream.
 */
package com.netease.lookabroad.privateMsg.session

import androidx.annotation.Keep

@Keep
data class PullUrl(
    val httpPullUrl: String?,
    val hlsPullUrl: String?,
    val rtmpPullUrl: String?
)
