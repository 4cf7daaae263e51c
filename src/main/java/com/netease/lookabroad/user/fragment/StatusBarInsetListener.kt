/*
 * Sets a view's top padding to the window's top inset and keeps the other sides. Because it sets
 * rather than adds, repeated inset passes never grow the padding.
 */
package com.netease.lookabroad.user.fragment

import android.view.View
import android.view.WindowInsets

internal object StatusBarInsetListener : (View, WindowInsets) -> Unit {
    fun applyTopInset(v: View, windowInsets: WindowInsets) {
        val statusBarHeight = windowInsets.systemWindowInsetTop
        v.setPadding(v.paddingLeft, statusBarHeight, v.paddingRight, v.paddingBottom)
    }

    override fun invoke(v: View, windowInsets: WindowInsets) {
        applyTopInset(v, windowInsets)
    }
}
