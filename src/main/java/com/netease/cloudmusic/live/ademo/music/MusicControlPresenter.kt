/*
 * Binds the player-controls layout to the activity-scoped LocalMusicViewModel and handles taps on
 * its play, next and bgm buttons. onBound gives the generated binding the lifecycle owner, the
 * view model, its player and one shared click listener, then tags the first image for analytics.
 * Each tap is wrapped in ClickTracker begin and end calls around a dispatch on the view id.
 */
package com.netease.cloudmusic.live.ademo.music

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.startlive.LayoutIds
import com.netease.cloudmusic.live.startlive.ViewIds
import com.netease.cloudmusic.live.startlive.binding.PlayerControlsBinding
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.lookabroad.appcommon.router.KRouter

class MusicControlPresenter(locator: ViewAttacher, host: Fragment, owner: LifecycleOwner) : InflatingBindingPlugin<PlayerControlsBinding, MusicInfo>(locator, owner, fakeEnabled = false) {

    /**
     * Looked up from the host's activity, as MusicStatusPresenter also does, so presenters in the
     * same activity work against the model returned for that activity.
     */
    private val viewModel = LocalMusicViewModel.getInstance2(host.requireActivity())


    private val clickListener = View.OnClickListener { onControlClick(host, it) }

    private fun onControlClick(fragment: Fragment, v: View) {
        ClickTracker.onClickBegin(v)
        // Ids other than the three buttons fall through without effect, but are still bracketed by
        // the tracker calls.
        when (v.id) {
            // Play toggles between playing and paused, and only when a track is current; with
            // nothing loaded the tap does nothing.
            ViewIds.playButton -> if (viewModel.player.getCurrentMusicLiveData().value != null) {
                viewModel.pausePlayback()
            }
            ViewIds.nextButton -> {
                viewModel.playNext()
            }

            ViewIds.bgmButton -> {
                // Opens the in-app bgm bottom panel through the router using the fragment's
                // context, so the fragment must still be attached.
                KRouter.routeInternal(fragment.requireContext(),"mimolive://bottom/action/bgm")
            }
        }
        ClickTracker.onClickEnd(v)

    }


    override fun inflateLayout(): Int {
        return LayoutIds.musicControl
    }

    override fun onBound(binding: PlayerControlsBinding?) {
        // A null binding leaves the view unbound and untagged.
        binding ?: return
        // The layout expressions observe LiveData only while this owner is active, so the owner
        // must be set before the models.
        binding.lifecycleOwner = this.lifecycleOwner
        binding.localMusicModel = this.viewModel
        binding.musicModel = this.viewModel.player
        binding.clickListener = this.clickListener
        // Analytics tag on the first image, using the same element id as its target id and
        // extension.
        BiLog.forView(binding.firstImage).elementId("btn_play_song")
            .put("_targetid", "btn_play_song")
            .put("_spm", "spm")
            .put("target_ext", "btn_play_song")
    }
}
