/*
 * Builds a VolumeMonitor for the host fragment using the player held by its PushPlayerViewModel.
 */
package com.netease.cloudmusic.live.ui

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.ademo.player.PushPlayerViewModel
import com.netease.cloudmusic.live.demo.p.volume.VolumeMonitor
import com.netease.play.player.LivePlayer
import com.netease.play.player.PlayerCapability
import com.netease.play.player.PlayerMarker

class PlayerPluginFactory {
    /**
     * The cast's generic arguments are erased, so only the LivePlayer type is checked at runtime,
     * and any other player throws ClassCastException.
     */
    fun createPlayerPlugin(host: Fragment) = VolumeMonitor(host, PushPlayerViewModel.getViewModel(host).player as LivePlayer<PlayerCapability, PlayerMarker>)
}
