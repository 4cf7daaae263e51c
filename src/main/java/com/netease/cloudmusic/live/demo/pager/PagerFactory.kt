/*
 * Pairs a LivePagerAdapter with a HeaderFactory over the same overlay binding, so its plugs land
 * in that binding's paged layout.
 */
package com.netease.cloudmusic.live.demo.pager

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding

class PagerFactory {

    fun createPager(host: Fragment, binding: LiveRoomOverlayBinding): LivePagerAdapter {
        return LivePagerAdapter(
            host,
            HeaderFactory(
                binding
            )
        )
    }
}
