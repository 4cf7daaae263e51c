/*
 * Binds the play-bar layout to the activity-scoped LocalMusicViewModel, which the layout sees as
 * localMusicHandler, and gives it a click listener. Every tap goes through ClickTracker begin and
 * end calls around a dispatch on the view id.
 */
package com.netease.cloudmusic.live.ademo.music

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.startlive.LayoutIds
import com.netease.cloudmusic.live.startlive.binding.PlayBarBinding
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher

class MusicStatusPresenter(locator: ViewAttacher, host: Fragment, owner: LifecycleOwner) : InflatingBindingPlugin<PlayBarBinding, MusicInfo>(locator, owner, fakeEnabled = false) {

    /**
     * Looked up from the host's activity, the same way MusicControlPresenter gets its model.
     */
    private val viewModel = LocalMusicViewModel.getInstance2(host.requireActivity())

    private val clickListener = View.OnClickListener { onStatusClick(it) }

    private fun onStatusClick(v: View) {
        ClickTracker.onClickBegin(v)
        when (v.id) {
            else -> {
            }
        }
        ClickTracker.onClickEnd(v)
    }


    override fun inflateLayout(): Int {
        return LayoutIds.musicStatus
    }

    override fun onBound(binding: PlayBarBinding?) {
        // With a null binding nothing is bound.
        binding ?: return
        // Lets LiveData in the layout update only while the owner is active.
        binding.lifecycleOwner = lifecycleOwner
        binding.localMusicHandler = viewModel
        binding.clickListener = clickListener
    }

}
