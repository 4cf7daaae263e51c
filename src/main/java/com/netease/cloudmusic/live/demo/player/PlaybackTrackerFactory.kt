/*
 * Builds a LivePlaybackTracker, which registers all its observers on construction.
 */
package com.netease.cloudmusic.live.demo.player

import androidx.fragment.app.Fragment

/**
 * 直播间播放埋点工厂
 */
class PlaybackTrackerFactory {

    fun create(host: Fragment): LivePlaybackTracker {
        return LivePlaybackTracker(host)
    }

}
