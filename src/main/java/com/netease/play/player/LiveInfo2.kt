package com.netease.play.player

import com.netease.play.player.push.ICloudMusicLive.FilterType

/**
 * Holds a ratio and a filter type set at construction, while tag and label start null. All four
 * have private setters.
 */
class LiveInfo2(
    ratio: Float? = null,
    listener: FilterType? = null
) {
    var ratio: Float? = ratio
        private set
    var tag: String? = null
        private set
    var label: String? = null
        private set
    var listener: FilterType? = listener
        private set
}
