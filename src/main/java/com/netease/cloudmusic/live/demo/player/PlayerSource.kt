/*
 * Wraps a PlayerInfo url in a PlaySource, copying its CDN fields with a null cdnHost turned into
 * an empty string, and hands it with the listener to CallbackDataSource.
 */
package com.netease.cloudmusic.live.demo.player

import com.netease.play.player.callback.NoOpPlayerListener
import com.netease.play.player.callback.PlaySource
import com.netease.play.player.wrapper.CallbackDataSource

class PlayerSource(info: PlayerInfo, callback: NoOpPlayerListener) : CallbackDataSource(PlaySource(info.url).apply {
    backupIp = info.cdnHost.orEmpty()
    host = info.cdnIp
    ip = info.cdnType
}, callback)
