package com.netease.cloudmusic.live.demo.middle

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding

class FollowButtonFactory {
    /**
     * Places the button in binding.pagedLayout through FollowButtonLayoutPlugin and gives that
     * plugin to the returned UserOnlineListPlugin.
     */
    fun create(host: Fragment, binding: LiveRoomOverlayBinding): UserOnlineListPlugin {
        val layoutPlugin = FollowButtonLayoutPlugin(binding.pagedLayout)
        return UserOnlineListPlugin(layoutPlugin, host, binding)
    }
}
