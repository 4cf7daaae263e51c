/*
 * Gives a layer a redraw flag that works together with AnimCanvasView. markDirty sets the flag and
 * invalidates the attached view, and draw clears the flag once the layer has been painted.
 */
package com.netease.cloudmusic.im.queue.anim.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.annotation.CallSuper

abstract class BaseAnimLayer : AnimLayer {

    /**
     * The empty rect means the whole view, and priority is 1.
     */
    override val config = AnimConfig(Rect(0, 0, 0, 0), 1)

    /**
     * This is set by attach. Calling markDirty before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var surface: AnimCanvasView
    private var redrawNeeded = false

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun attach(surface: AnimCanvasView) {
        this.surface = surface
    }

    /**
     * Overrides must call super, or the flag stays set and the layer is redrawn on every frame.
     */
    @CallSuper
    override fun draw(canvas: Canvas) {
        redrawNeeded = false
    }

    override fun isRedrawNeeded(): Boolean = redrawNeeded

    protected fun markDirty() {
        surface.invalidate()
        redrawNeeded = true
    }

    override fun invalidateDrawable(drawable: Drawable) {
        // Only drawables that this layer's verifyDrawable accepts trigger a redraw.
        if (!verifyDrawable(drawable)) return
        markDirty()
    }
}
