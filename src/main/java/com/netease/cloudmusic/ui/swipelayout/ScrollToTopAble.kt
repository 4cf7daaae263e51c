package com.netease.cloudmusic.ui.swipelayout

/**
 * A list a refresh layout can send back to its top.
 */
interface ScrollToTopAble {
    fun scrollToTop()
}
