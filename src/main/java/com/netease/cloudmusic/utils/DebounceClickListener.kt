/*
 * Wraps a click listener so that clicks on a view within 500 ms of its last accepted click are
 * dropped, while ClickTracker still sees every click's start and end.
 */
package com.netease.cloudmusic.utils

import android.os.SystemClock
import android.view.View
import com.netease.cloudmusic.commonui.BrowserViewIds
import com.netease.cloudmusic.tracker.click.ClickTracker

/**
 * 优化点击监听，避免快速连续点击的问题。
 */

class DebounceClickListener(private val wrapper: View.OnClickListener): View.OnClickListener {

    override fun onClick(view: View?) {
        ClickTracker.onClickStart(view)
        if(view == null) {
            wrapper.onClick(null)
            ClickTracker.onClickEnd(view)
            return
        }
        var lastClickTime = (view.getTag(BrowserViewIds.debounceClickTag) as? Long) ?: 0L
        val nowClickTime = SystemClock.elapsedRealtime()
        // Only accepted clicks store their time on the view's tag and move the window. Clicks at
        // 1000, 1400 and 1501 ms run, drop and run.
        if(nowClickTime - lastClickTime > 500) {
            view.setTag(BrowserViewIds.debounceClickTag, nowClickTime)
            wrapper.onClick(view)
        }
        ClickTracker.onClickEnd(view)
    }
}
