/*
 * Sets the fading edge length of a chat recycler from a level: 1 gives 50 dp, 2 gives 100 dp, and
 * any other level, or clearFadingEdge, gives 0.
 */
package com.netease.cloudmusic.live.demo.chat.fading

import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.widget.FadingRecyclerView

class FadingEdgeController(
    private val recyclerView: FadingRecyclerView
) {
    companion object {
        /**
         * Both pixel lengths are computed once, when the companion is first used.
         */
        private val smallFadingEdgeLength = ScreenUtils.dpToPx(50F)
        private val largeFadingEdgeLength = ScreenUtils.dpToPx(100F)
    }

    fun clearFadingEdge() {
        recyclerView.setFadingEdgeLength(0)
    }

    fun applyFadingEdge(level: Int) {
        when (level) {
            1 -> {
                recyclerView.setFadingEdgeLength(smallFadingEdgeLength)
            }
            2 -> {
                recyclerView.setFadingEdgeLength(largeFadingEdgeLength)
            }
            else -> {
                recyclerView.setFadingEdgeLength(0)
            }
        }
    }
}
