/*
 * Wraps OverScrollWebView with one switch. While disableScroll is true, the view answers no to
 * both scroll-direction queries and drops every overscroll request, so it reports itself
 * unscrollable and its content stays still. While it is false, all three calls pass straight to
 * the superclass.
 */
package com.netease.cloudmusic.live.hybrid.webview.widget

import android.content.Context
import android.util.AttributeSet
import com.netease.cloudmusic.ui.swipelayout.scroll.OverScrollWebView

class LiveWebview : OverScrollWebView {

    /**
     * This is read on each call rather than cached, so flipping it takes effect on the next scroll
     * check without a re-layout.
     */
    var disableScroll = false

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    override fun canScrollHorizontally(direction: Int): Boolean {
        return if (disableScroll) {
            false
        } else {
            super.canScrollHorizontally(direction)
        }

    }

    override fun canScrollVertically(direction: Int): Boolean {
        return if (disableScroll) {
            false
        } else {
            super.canScrollVertically(direction)
        }
    }

    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        return if (disableScroll) {
            false
        } else {
            super.overScrollBy(
                deltaX, deltaY,
                scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

}
