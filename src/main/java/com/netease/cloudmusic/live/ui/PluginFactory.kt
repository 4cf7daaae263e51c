/*
 * Creates a new LiveRoomPlugin for each call, with a HeaderFactory built over the given overlay
 * binding.
 */
package com.netease.cloudmusic.live.ui

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.pager.HeaderFactory

class PluginFactory {
    fun createPlugin(host: Fragment, binding: LiveRoomOverlayBinding) = LiveRoomPlugin(host, HeaderFactory(binding))
}
