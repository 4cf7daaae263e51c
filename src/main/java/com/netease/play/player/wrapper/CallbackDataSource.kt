/*
 * Pairs a playback source with a callback marker, plus an isPlaying flag only this class can
 * change.
 */
package com.netease.play.player.wrapper

import com.netease.play.player.PlayerCapability
import com.netease.play.player.PlayerMarker

open class CallbackDataSource(val source: PlayerCapability, val callback: PlayerMarker) : PlayerCapability {

    var isPlaying: Boolean = false
        private set
}
