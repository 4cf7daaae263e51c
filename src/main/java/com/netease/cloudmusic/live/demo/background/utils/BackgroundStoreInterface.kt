/*
 * Declares the calls other processes can make on the background store: read the last items, set
 * them, and report a banned key.
 */
package com.netease.cloudmusic.live.demo.background.utils

import com.netease.cloudmusic.core.interprocess.annotation.InterProcessInterface
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem

@InterProcessInterface
interface BackgroundStoreInterface {
    val lastBackground: BackgroundItem?
    val lastForeground: BackgroundItem?

    fun setLastBackground(item: BackgroundItem?)
    fun setLastForeground(item: BackgroundItem?)

    fun onBackgroundBanned(dropNosKey: String?)
}
