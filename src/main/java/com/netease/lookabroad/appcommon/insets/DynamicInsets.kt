package com.netease.lookabroad.appcommon.insets

import android.view.View
import android.view.WindowInsets

/**
 * Hands the view's window insets to [apply] each time they are dispatched (so a view padded for
 * the status bar follows later changes), and asks for a dispatch now.
 */
fun View.applyDynamicInsetById(apply: (View, WindowInsets) -> Unit) {
    setOnApplyWindowInsetsListener { v, insets ->
        apply(v, insets)
        insets
    }
    requestApplyInsets()
}
