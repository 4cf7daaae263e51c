/*
 * Base type for an element drawn on a DecoratedDraweeView, with a draw order, optional padding and
 * lifecycle hooks, plus a state that onStateChanged sees only when it changes.
 */
package com.netease.cloudmusic.decorator

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

abstract class Decorator<Host : DecoratedDraweeView>(val host: Host, val order: Int) {

    open fun onAttachState(attached: Boolean) {}

    abstract fun draw(canvas: Canvas)

    open fun computePadding(padding: Rect): Rect = padding

    open fun onHostSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {}

    /**
     * Starts at -1, so the first updateState with any other state reaches onStateChanged.
     */
    private var lastState: Int = -1

    fun updateState(state: Int) {
        if (lastState == state) {
            return
        }
        lastState = state
        onStateChanged(state)
    }

    abstract fun onStateChanged(state: Int)

    open fun verifyDrawable(who: Drawable): Boolean = false

}
