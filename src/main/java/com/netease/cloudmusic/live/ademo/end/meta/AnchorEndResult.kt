package com.netease.cloudmusic.live.ademo.end.meta

import com.netease.cloudmusic.INoProguard

/**
 * What the anchor's end page shows of a finished live: its length in seconds, the followers it
 * gained and the diamonds it earned.
 */
data class AnchorEndResult(
    val duration: Long = 0,
    val followerCount: Int = 0,
    val diamondCount: Int = 0
) : INoProguard
