package com.netease.cloudmusic.live.ademo.more

/**
 * The anchor's "more" panel is the same panel the viewers get.
 */
typealias MoreDialog = ViewerMoreDialog
