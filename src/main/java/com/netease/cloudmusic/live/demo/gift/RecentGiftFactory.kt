package com.netease.cloudmusic.live.demo.gift

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding

/**
 * Builds the room's [RecentGiftPlugin]; each call builds a new one for the given binding.
 */
open class RecentGiftFactory {
    fun create(fragment: Fragment, binding: LiveRoomOverlayBinding): RecentGiftPlugin {
        return RecentGiftPlugin(fragment, binding)
    }
}
