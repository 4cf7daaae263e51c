/*
 * Draws a pill-shaped background from two colour arrays, one for the fill and one for the outline.
 * onBoundsChange recomputes the drawing rectangle and rebuilds both paints, since a gradient is
 * tied to the current left and right edges. draw then paints the fill and the outline with the
 * same corner radius. Alpha and colour filters are applied to both paints.
 */
package com.netease.cloudmusic.live.demo.notice.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.netease.cloudmusic.utils.ScreenUtils

/**
 * Pill-shaped notice background: a left-to-right gradient fill from the background colours and a
 * 1dp outline from the border colours. A single colour is drawn flat.
 */
class GradientBackgroundDrawable(private val bgColors: IntArray, private val borderColors: IntArray) : Drawable() {
    /**
     * Declared before strokePaint because property initializers run in order and strokePaint reads
     * this value.
     */
    private val strokeWidth = ScreenUtils.dpToPx(1f).toFloat()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Qualified with the drawable because inside apply a bare strokeWidth would mean the
        // paint's own property.
        strokeWidth = this@GradientBackgroundDrawable.strokeWidth
    }
    private val rect = RectF()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rect.set(bounds)
        // Insetting by half the stroke keeps the outline, which is centred on the edge, inside the
        // bounds: a 3px stroke on bounds 0..300 × 0..90 gives a rect of 1.5..298.5 × 1.5..88.5.
        rect.inset(strokeWidth / 2, strokeWidth / 2)
        applyColors(fillPaint, bgColors)
        applyColors(strokePaint, borderColors)
    }

    private fun applyColors(paint: Paint, colors: IntArray) {
        // Clearing the shader first stops a gradient from an earlier call from overriding a plain
        // colour; an empty array leaves the paint with no shader and its current colour.
        paint.shader = null
        when {
            // Null positions spread the colours evenly between the left and right edges, and CLAMP
            // repeats the end colours beyond them.
            colors.size > 1 -> paint.shader = LinearGradient(rect.left, 0f, rect.right, 0f, colors, null, Shader.TileMode.CLAMP)
            colors.size == 1 -> paint.color = colors[0]
        }
    }

    override fun draw(canvas: Canvas) {
        // Half the height gives fully round ends; with the rect above, the radius is 87 / 2 =
        // 43.5.
        val radius = rect.height() / 2
        // An empty colour array means that layer is not drawn at all.
        if (bgColors.isNotEmpty()) {
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
        }
        if (borderColors.isNotEmpty()) {
            canvas.drawRoundRect(rect, radius, radius, strokePaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
