/*
 * Decides whether a WebView keeps a vertical drag. Downward drags stay with it unless it is at the
 * top, and upward drags stay while content remains below.
 */
package com.netease.cloudmusic.ui.swipelayout.scroll

import android.view.ViewConfiguration
import android.webkit.WebView

/**
 *根据是否可下拉刷新内容检测web是否可以滑动
 */
class WebScrollChecker(view: WebView) : ScrollChecker<WebView>(view) {
    override fun canScroll(deltaX: Float, deltaY: Float): Boolean {
        val swipeUp = deltaY < 0
        return when {
            !swipeUp -> when {
                //                可下拉刷新内容
                view is OverScrollWebView -> {
                    (view as OverScrollWebView).isAtTop.not()
                }
                //                不可下拉刷新
                view.scrollY > ViewConfiguration.getTouchSlop() -> {
                    true
                }
                else -> false
            }

            else -> swipeUp && (view.contentHeight * view.scale > view.height + view.scrollY)

        }

    }
}
