/*
 * Polls the live player's volume into a shared VolumeViewModel while the room is in preview. Each
 * pendingState emission either restarts the poll after 1s (preview) or cancels it. Once running,
 * the poll reschedules itself every 800ms on a main-thread handler, and a callback registered
 * through host.attachObserver clears every pending post on that handler.
 */
package com.netease.cloudmusic.live.demo.p.volume

import com.netease.cloudmusic.utils.attachObserver
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.utils.attach
import com.netease.play.player.LivePlayer
import com.netease.play.player.PlayerCapability
import com.netease.play.player.PlayerMarker

class VolumeMonitor(
    host: Fragment,
    private val player: LivePlayer<PlayerCapability, PlayerMarker>
) {
    private val roomViewModel = RoomDetailViewModel.fromFragment(host)
    private val volumeStore = VolumeViewModel.obtain(host)
    private val handler = Handler(Looper.getMainLooper())

    // Copies the player's current volume into the store while polling is active
    private var pollTask: Runnable = object : Runnable {
        override fun run() {
            (player.get("CURRENT_VOLUME") as Float? ?: 0f).also {
                // Zero, including a missing value, is skipped, so the store keeps its last
                // positive volume.
                if (it > 0f) {
                    volumeStore.setVolume(it)
                }
            }
            handler.postDelayed(this, 800L)
        }
    }

    init {
        roomViewModel.pendingState.observe(host.viewLifecycleOwner) {
            onPlaybackChanged(it)
        }

        host.attachObserver {
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun onPlaybackChanged(state: RoomEntryState) {
        if (state.isPreview) {
            // Removing first keeps repeated preview emissions from starting a second
            // self-rescheduling chain.
            handler.removeCallbacks(pollTask)
            handler.postDelayed(pollTask, 1000L)
        } else {
            handler.removeCallbacks(pollTask)
        }
    }
}
