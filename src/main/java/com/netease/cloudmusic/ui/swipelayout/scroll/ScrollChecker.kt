/*
 * Reports whether a wrapped view can still scroll for a drag delta.
 */
package com.netease.cloudmusic.ui.swipelayout.scroll

import android.view.View

/**
 * 滑动检测
 */
abstract class ScrollChecker<T : View>(val view: T) {
    abstract fun canScroll(deltaX: Float, deltaY: Float): Boolean
}
