/*
 * Builds a BannerQueue for a fragment, handing it a BannerProvider that places banner views inside
 * the overlay binding's paged layout.
 */
package com.netease.cloudmusic.live.demo.banner

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding

class BannerFactory {

    fun createQueue(host: Fragment, binding: LiveRoomOverlayBinding): BannerQueue {
        return BannerQueue(host, BannerProvider(binding))
    }
}
