/*
 * Holds two optional item lists, one for backgrounds and one for foregrounds, each null until
 * assigned.
 */
package com.netease.cloudmusic.live.demo.background.meta

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem

class BackgroundResult: INoProguard {
    var backgroundAnimateList: List<BackgroundItem>? = null
    var foregroundAnimateList: List<BackgroundItem>? = null
}
