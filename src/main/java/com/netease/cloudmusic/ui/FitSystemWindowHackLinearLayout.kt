/*
 * Linear layout that fits system windows but keeps only the bottom system window inset before the
 * default inset handling runs.
 */
package com.netease.cloudmusic.ui

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout

/**
 * attrs has no default value, so Kotlin callers must pass it, even when it is null.
 */
class FitSystemWindowHackLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
                                                                defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        fitsSystemWindows = true
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val newInsets = insets.replaceSystemWindowInsets(0, 0, 0, insets.systemWindowInsetBottom)
        return super.onApplyWindowInsets(newInsets)
    }
}
