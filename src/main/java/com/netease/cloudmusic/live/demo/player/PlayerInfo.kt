/*
 * Holds a stream url with optional CDN fields defaulting to empty.
 */
package com.netease.cloudmusic.live.demo.player

class PlayerInfo(val url: String, val cdnType: String = "", val cdnIp: String = "", val cdnHost: String? = "") {
    private val remark = ""
}
