package com.netease.cloudmusic.log.tracker

/** The log tracker is on when TrackerConfig lets it monitor. */
object LogTracker {
    @JvmStatic
    val enabled: Boolean
        get() = TrackerConfig.monitorEnabled
}
