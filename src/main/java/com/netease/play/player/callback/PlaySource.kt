/*
 * Holds a stream URL fixed at construction, plus mutable connection details (IPs, host, cache key)
 * and optional reuse metadata.
 */
package com.netease.play.player.callback

import com.netease.play.player.PlayerCapability
import com.netease.play.player.listen.viewer.meta.PlayerReuseMeta

open class PlaySource(private val url: String): PlayerCapability {
    fun getUrl(): String {
        return url
    }

    var reuseMeta: PlayerReuseMeta? = null
    var ip: String = ""
    var backupIp: String = ""
    var cacheKey: String? = ""
    var host:String = ""
}
