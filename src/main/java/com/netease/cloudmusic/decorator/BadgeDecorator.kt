/*
 * Draws a badge drawable near the lower-right of the host's circular image and asks for equal
 * padding on all four sides to make room for it. When the host pushes a new state, the padding
 * becomes the fixed size if one was set, or else the subclass's default. A new drawable is then
 * requested from the subclass, and draw places it against the circle plus that padding.
 */
package com.netease.cloudmusic.decorator

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

abstract class BadgeDecorator<Host : DecoratedDraweeView>(host: Host, order: Int) : Decorator<Host>(host, order) {

    private var fixedSize: Int = 0
    var padding: Int = 0
        private set

    var drawable: Drawable? = null
        private set

    private var drawableRes = 0

    /**
     * Any value above zero replaces computeDefaultSize from the next state change on; zero keeps
     * the default.
     */
    fun setFixedSize(fixedSize: Int) {
        this.fixedSize = fixedSize
    }

    override fun draw(canvas: Canvas) {
        drawable?.run {
            // Example: radius 40, padding 5, a 90px view and a 20px drawable give a diameter of
            // 90, a square from 0 to 90, and bounds (70, 65, 90, 85), which is the lower-right
            // corner raised by the padding.
            val hostDiameter = (host.radius + padding) * 2
            val left = (host.measuredWidth - hostDiameter) / 2
            val top = (host.measuredHeight - hostDiameter) / 2
            val r = left + hostDiameter
            val l = r - intrinsicWidth
            val b = top + hostDiameter
            val t = b - intrinsicHeight
            setBounds(l.toInt(), (t - padding).toInt(), r.toInt(), (b - padding).toInt())
            draw(canvas)
        }
    }

    override fun computePadding(padding: Rect): Rect {
        padding.set(
            this.padding, this.padding,
            this.padding, this.padding
        )
        return super.computePadding(padding)
    }

    override fun onStateChanged(state: Int) {
        padding = if (fixedSize > 0)
            fixedSize
        else
            computeDefaultSize(state)
        drawable = createDrawable(drawableRes, state)
    }

    abstract fun computeDefaultSize(state: Int): Int

    abstract fun createDrawable(drawableRes: Int, state: Int): Drawable?

}
