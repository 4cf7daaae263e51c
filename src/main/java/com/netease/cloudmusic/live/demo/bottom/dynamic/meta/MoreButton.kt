package com.netease.cloudmusic.live.demo.bottom.dynamic.meta

import com.netease.cloudmusic.live.demo.DrawableIds

class MoreButton : ButtonInfo(0) {
    init {
        buttonType = VIEWER_MORE
        // Local drawable given through the res scheme, so the same picUrl field serves remote and
        // built-in icons.
        picUrl = "res:///${DrawableIds.moreIcon}"
    }
}
