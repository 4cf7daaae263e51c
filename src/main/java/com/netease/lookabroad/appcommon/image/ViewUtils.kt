package com.netease.lookabroad.appcommon.image

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Spacer views that keep a page's content clear of the system bars. */
object ViewUtils {

    /** Sizes a top spacer to the status bar's height. */
    fun applyTopInset(view: View) {
        view.fitStatusBar()
    }

    /**
     * Sizes a bottom spacer to the navigation bar's inset as the window reports it; with [withIme]
     * the open keyboard's height counts too, so what sits above the spacer stays above the keyboard.
     */
    fun applyBottomInset(view: View, withIme: Boolean) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            var bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            if (withIme) bottom = maxOf(bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
            v.layoutParams?.let { it.height = bottom; v.layoutParams = it }
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
