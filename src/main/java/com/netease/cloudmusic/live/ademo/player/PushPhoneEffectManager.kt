/*
 * Handles phone calls and headset changes while pushing. Once bound to the host's lifecycle, it
 * listens for call state and headset changes between onCreate and onDestroy and forwards them to
 * the push player.
 */
package com.netease.cloudmusic.live.ademo.player

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.common.framework2.base.LifeCycleComponent
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.play.player.HeadsetReceiver
import com.netease.play.player.LivePhoneStateManager

class PushPhoneEffectManager(private val host: Fragment) : LifeCycleComponent {

    private val roomDetail = RoomDetailViewModel.fromFragment(host)
    private val playerHelper = PushPlayerViewModel.getViewModel(host)

    private val headsetListener = object : HeadsetReceiver() {
        override fun onHeadsetStateChanged(state: Boolean, playing: Boolean) {
            // Passes the headset plug state under the "HEAD_PHONE" key. The playing flag is not
            // used.
            playerHelper.player.set("HEAD_PHONE", state)
        }

    }

    private val playStateListener = object : LivePhoneStateManager() {
        // An active call restarts the push player, and an inactive one stops it.
        override fun onCallActiveChanged(active: Boolean) {

            if (active) {
                playerHelper.player.restart()
            } else {
                playerHelper.player.stop()
            }

        }
    }

    init {
        bindLifecycleOwner(host)
    }

    override fun onCreate() {
        LivePhoneStateManager.listenPhoneState(host.activity, playStateListener, true)
        HeadsetReceiver.register(host.requireContext(), headsetListener, true)
    }

    /**
     * Unregisters in the reverse order of onCreate, passing the same listener objects that were
     * registered there.
     */
    override fun onDestroy() {
        HeadsetReceiver.register(host.requireContext(), headsetListener, false)
        LivePhoneStateManager.listenPhoneState(host.activity, playStateListener, false)
    }

}
