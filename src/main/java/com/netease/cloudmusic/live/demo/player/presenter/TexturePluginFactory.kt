/*
 * Builds a TexturePlugin for a host fragment; the overlay binding is accepted but not used.
 */
package com.netease.cloudmusic.live.demo.player.presenter

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding

class TexturePluginFactory {

    fun create(host: Fragment, binding: LiveRoomOverlayBinding): TexturePlugin {
        return TexturePlugin(host)
    }
}
