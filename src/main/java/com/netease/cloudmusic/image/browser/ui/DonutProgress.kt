/*
 * Draws a faint full ring as a track and a white arc over it, starting at the top and running
 * clockwise. The arc's sweep is progress over max in degrees, and setting either property redraws.
 */
package com.netease.cloudmusic.image.browser.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise with progress out of max (an image's download progress).
 */
class DonutProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    var max: Int = 100
        set(value) {
            field = value
            invalidate()
        }

    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The stroke is 3dp, and the arc bounds are inset by it on every side so the thick line stays
     * inside the view.
     */
    private val stroke = resources.displayMetrics.density * 3
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.parseColor("#66FFFFFF")
    }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.WHITE
    }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(bounds, 0f, 360f, false, track)
        // Progress is clamped to 0..max, and a max of 0 or less draws no arc. For example, 25 of
        // 100 sweeps 90 degrees and 150 of 100 sweeps 360.
        val sweep = if (max <= 0) 0f else 360f * progress.coerceIn(0, max) / max
        canvas.drawArc(bounds, -90f, sweep, false, fill)
    }
}
