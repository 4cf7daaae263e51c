/*
 * Builds a VolumeMonitor for a fragment, feeding it the player held by that fragment's
 * PlayerViewModel.
 */
package com.netease.cloudmusic.live.demo.p.volume

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.player.PlayerViewModel

class VolumeMonitorFactory {
    fun create(host: Fragment): VolumeMonitor {
        return VolumeMonitor(
            host,
            PlayerViewModel.obtain(host).player
        )
    }
}
