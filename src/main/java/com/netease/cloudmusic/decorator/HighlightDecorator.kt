/*
 * Darkens the host's circle while the host is pressed, provided the host is clickable,
 * long-clickable or set to show the highlight anyway. The host calls updatePressedState from
 * drawableStateChanged, which updates the stored flag and invalidates, and draw then paints the
 * overlay.
 */
package com.netease.cloudmusic.decorator

import android.graphics.Canvas
import android.graphics.Paint

open class HighlightDecorator(host: DecoratedDraweeView, order: Int) : Decorator<DecoratedDraweeView>(host, order) {

    private var showWhenClickable = false

    protected var isPressed = false
        private set

    protected val paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66000000 } }

    fun setShowWhenClickable(showWhenClickable: Boolean) {
        this.showWhenClickable = showWhenClickable
    }

    override fun draw(canvas: Canvas) {
        if (isPressed) {
            // Uses the host's radius at the view center, so it covers exactly the circular image.
            canvas.drawCircle(host.measuredWidth / 2f, host.measuredHeight / 2f, host.radius, paint)
        }
    }

    fun updatePressedState() {
        val pressed = host.isPressed
        val hostPressed = pressed && (showWhenClickable || host.isClickable || host.isLongClickable)
        if (isPressed != hostPressed) {
            isPressed = pressed
            host.invalidate()
        }
    }

    override fun onStateChanged(state: Int) {
    }

}
