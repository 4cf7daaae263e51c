package com.netease.cloudmusic.im.queue.anim.ui

import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * One layer drawn by an AnimCanvasView, inside config.rect, above layers of lower priority.
 */
interface AnimLayer {
    val config: AnimConfig

    fun attach(surface: AnimCanvasView)

    fun draw(canvas: Canvas)

    fun isRedrawNeeded(): Boolean

    fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}

    fun verifyDrawable(drawable: Drawable): Boolean

    fun invalidateDrawable(drawable: Drawable)
}
