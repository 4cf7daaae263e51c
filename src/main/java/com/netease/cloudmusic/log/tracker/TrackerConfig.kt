package com.netease.cloudmusic.log.tracker

/** Switches of the log tracker: whether it monitors pages and reports what it records. */
object TrackerConfig {
    @JvmStatic
    var monitorEnabled = true

    @JvmStatic
    var reportEnabled = true
}
