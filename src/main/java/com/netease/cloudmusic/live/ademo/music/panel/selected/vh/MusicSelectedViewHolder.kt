/*
 * Holds a PlayerPanelBinding row and points it at the player from the MusicViewModel obtained
 * through the host fragment. It also ties the binding's lifecycle to the host's view lifecycle.
 */
package com.netease.cloudmusic.live.ademo.music.panel.selected.vh

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.live.ademo.music.vm.MusicViewModel
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.startlive.binding.PlayerPanelBinding

class MusicSelectedViewHolder(
    val binding: PlayerPanelBinding,
    val host: Fragment
) : TypeBindingViewHolder<MusicInfo, PlayerPanelBinding>(
    binding
) {

    init {

        binding.musicPlayer = MusicViewModel
            .obtainFrom(host)
            .player

        // viewLifecycleOwner throws if the host has no view, so the holder must be created while
        // the host's view exists.
        binding.lifecycleOwner = host.viewLifecycleOwner
    }
}
