/*
 * Draws a set of AnimLayer objects onto one View, each inside its own rectangle. addLayer hands
 * each layer this view. Every onDraw sorts the layers by config.priority and draws only those
 * whose isRedrawNeeded is true. Layout changes, drawable invalidation and drawable verification
 * are passed on to every registered layer.
 */
package com.netease.cloudmusic.im.queue.anim.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import java.util.Collections
import java.util.Comparator

class AnimCanvasView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0): View(context, attrs, defStyleAttr, defStyleRes) {

    private val layers = ArrayList<AnimLayer>()

    fun addLayer(client: AnimLayer) {
        // A layer already in the list is ignored, so it is attached once and drawn at most once
        // per frame.
        if (layers.contains(client)) return
        layers.add(client)
        client.attach(this@AnimCanvasView)
    }

    override fun invalidateDrawable(drawable: Drawable) {
        layers.forEach { it.invalidateDrawable(drawable) }
    }

    override fun onDraw(canvas: Canvas) {
        // Sorting happens on every draw. Higher priority comes first, so it is painted first and
        // lower-priority layers land on top of it.
        Collections.sort(layers, comparator)
        layers.forEach {
            if (it.isRedrawNeeded()) {
                canvas.save()
                it.config.apply {
                    canvas.translate(rect.left.toFloat(), rect.top.toFloat())
                    // A width or height of 0 or less falls back to the measured size, so the
                    // default Rect(0, 0, 0, 0) clips to the whole view.
                    canvas.clipRect(0, 0, if (rect.width() <= 0) measuredWidth else rect.width(), if (rect.height() <= 0) measuredHeight else rect.height())
                }
                it.draw(canvas)
                canvas.restore()
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layers.forEach {
            it.onLayout(changed, left, top, right, bottom)
        }
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        layers.forEach {
            if (it.verifyDrawable(who)) return true
        }
        return super.verifyDrawable(who)
    }

    private val comparatorLazy by lazy(ZOrderComparatorProvider)
    private val comparator: Comparator<AnimLayer>
        get() = comparatorLazy

    private object ZOrderComparatorProvider: () -> Comparator<AnimLayer> {
        override fun invoke() = object : Comparator<AnimLayer> {
            // This gives descending priority: compare(3, 1) returns 1 - 3 = -2, so priority 3
            // sorts first.
            override fun compare(o1: AnimLayer, o2: AnimLayer) = o2.config.priority - o1.config.priority
        }

    }
}
