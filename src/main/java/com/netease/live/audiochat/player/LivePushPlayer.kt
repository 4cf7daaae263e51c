/*
 * Chooses the concrete player for each data source the switchable player receives. Agora sources
 * get a plain AgoraPlayer, and play sources get a listen player. Push configs and any other type
 * get the URL-reusing cloud push player.
 */
package com.netease.live.audiochat.player

import com.netease.play.player.LivePlayer
import com.netease.play.player.agora.AgoraDataSource
import com.netease.play.player.agora.AgoraPlayer
import com.netease.play.player.PlayerCapability
import com.netease.play.player.PlayerMarker
import com.netease.play.player.callback.PlaySource
import com.netease.play.player.listen.viewer.ListenPlayer
import com.netease.play.player.push.PushConfig
import com.netease.play.player.wrapper.SwitchablePlayer

class LivePushPlayer : SwitchablePlayer(false) {


    override fun getPlayer(ds: PlayerCapability): LivePlayer<out PlayerCapability, out PlayerMarker> {
        // The first matching type wins, which matters only for a source that implements several of
        // these types.
        return when {
            ds is AgoraDataSource -> AgoraPlayer()
            ds is PushConfig -> AudioCloudFixLivePlayer()
            ds is PlaySource -> ListenPlayer().apply {
                setGslbIPV6Domain(false)
            }
            else -> AudioCloudFixLivePlayer()
        }
    }
}
