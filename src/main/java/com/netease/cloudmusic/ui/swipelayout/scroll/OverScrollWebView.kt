/*
 * A WebView that always allows over-scroll and records whether an over-scroll past the top has
 * been seen. isAtTop is true only when scrollY is 0 and that flag is set. The flag is cleared on
 * ACTION_DOWN and ACTION_UP, so a plain touch at the top does not count until the page is actually
 * pulled past it.
 */
package com.netease.cloudmusic.ui.swipelayout.scroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import com.netease.cloudmusic.utils.DeviceUtils2

/**
 * 记录是否在顶部向下过度滑动过的WebView
 */
open class OverScrollWebView constructor(context: Context, attrs: AttributeSet?) : WebView(DeviceUtils2.ensureConfigContext(context), attrs) {

    init {
        overScrollMode = OVER_SCROLL_ALWAYS
    }

    private var overScrolledAtTop = false

    val isAtTop: Boolean
        get() = scrollY == 0 && overScrolledAtTop

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                overScrolledAtTop = false
            }
        }
        return super.onTouchEvent(event)
    }

    override fun overScrollBy(
            deltaX: Int, deltaY: Int,
            scrollX: Int, scrollY: Int,
            scrollRangeX: Int, scrollRangeY: Int,
            maxOverScrollX: Int, maxOverScrollY: Int,
            isTouchEvent: Boolean
    ): Boolean {
        // A negative deltaY at scrollY 0 or below means the content is being pulled down past its
        // top edge.
        if (scrollY <= 0 && !overScrolledAtTop && deltaY < 0) {
            overScrolledAtTop = true
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent
        )
    }
}
