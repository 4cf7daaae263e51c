/*
 * Builds a BottomPanelController whose plugins are attached into the given overlay binding.
 */
package com.netease.cloudmusic.live.demo.module

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding

class BottomPanelCreator {

    fun createPanel(host: Fragment, binding: LiveRoomOverlayBinding): BottomPanelController {
        return BottomPanelController(host, ContainerViewModelFactory(binding))
    }
}
