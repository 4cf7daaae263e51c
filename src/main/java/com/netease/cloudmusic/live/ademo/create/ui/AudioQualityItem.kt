/*
 * Holds one audio quality choice and turns its type code into a localized name and a bitrate in
 * Kbps.
 */
package com.netease.cloudmusic.live.ademo.create.ui

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.startlive.StringIds

data class AudioQualityItem(val audioQualityType: Int = -1) {

    companion object {

        fun qualityName(type: Int): String {
            return AppContext.getInstance().getString(
                when (type) {
                    // Only 0 and 1 have their own entries; any other type, including the default
                    // -1, falls to high.
                    0 -> StringIds.startlive_audio_quality_low
                    1 -> StringIds.startlive_audio_quality_centre
                    else -> StringIds.startlive_audio_quality_high
                }
            )
        }

        /**
         * Examples: type 0 gives 128, type 1 gives 256, and 2 or -1 gives 320.
         */
        fun bitrate(type: Int): Int {
            return when (type) {
                0 -> 128
                1 -> 256
                else -> 320
            }
        }
    }
}
