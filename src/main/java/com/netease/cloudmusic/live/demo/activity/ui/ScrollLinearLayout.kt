/*
 * A LinearLayout that claims it can always scroll horizontally in both directions. Parents that
 * check canScrollHorizontally therefore treat it as scrollable, whatever its content.
 */
package com.netease.cloudmusic.live.demo.activity.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ScrollLinearLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    override fun canScrollHorizontally(direction: Int): Boolean {
        return true
    }
}
