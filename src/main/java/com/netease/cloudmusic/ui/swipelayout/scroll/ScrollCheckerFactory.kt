/*
 * Maps each WebView to a WebScrollChecker and every other view to null.
 */
package com.netease.cloudmusic.ui.swipelayout.scroll

import android.view.View
import android.webkit.WebView

class ScrollCheckerFactory {
    fun createChecker(view: View): ScrollChecker<out View>? {
        return when (view) {
            is WebView -> WebScrollChecker(view)
            else -> null
        }
    }
}
