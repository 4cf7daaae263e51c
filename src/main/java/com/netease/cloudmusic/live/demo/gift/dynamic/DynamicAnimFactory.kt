/*
 * Builds a GiftAnimQueue for a host fragment, wired to the overlay binding's frame and anim canvas
 * views.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding

internal class DynamicAnimFactory {

    fun create(host: Fragment, binding: LiveRoomOverlayBinding): GiftAnimQueue {
        return GiftAnimQueue(host, binding.frame, binding.animCanvas)
    }
}
