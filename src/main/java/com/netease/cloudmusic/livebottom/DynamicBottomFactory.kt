/*
 * Builds a DynamicBottomPresenter for a fragment by wrapping the overlay binding in a
 * ContainerViewModelFactory, which the presenter uses to create its bottom-bar plugs.
 */
package com.netease.cloudmusic.livebottom

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.module.ContainerViewModelFactory

class DynamicBottomFactory {
    fun createPresenter(host: Fragment, binding: LiveRoomOverlayBinding): DynamicBottomPresenter {
        val viewModel = ContainerViewModelFactory(binding)
        return DynamicBottomPresenter(host, viewModel)
    }
}
