/*
 * Frame layout that fits system windows but passes only the bottom system window inset on to the
 * default handling, so fitting pads only the bottom edge. The addView overloads only delegate to
 * the superclass.
 */
package com.netease.cloudmusic.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * Fits system windows but only keeps the bottom system window inset.
 */
class FitSystemWindowHackFrameLayout2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The default inset handling applies insets as padding only when this flag is set.
     */
    init {
        fitsSystemWindows = true
    }

    override fun addView(child: View?) {
        super.addView(child)
    }

    /**
     * Example: insets of left 0, top 72, right 0, bottom 126 become 0, 0, 0, 126, so the only
     * padding applied is 126 px at the bottom.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        return super.onApplyWindowInsets(
            insets.replaceSystemWindowInsets(
                0, 0,
                0, insets.systemWindowInsetBottom
            )
        )
    }

    override fun addView(child: View?, index: Int) {
        super.addView(child, index)
    }

    override fun addView(child: View?, width: Int, height: Int) {
        super.addView(child, width, height)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
    }
}
