/*
 * Paints a pill-shaped slot background with a horizontal gradient fill. For styles 2 to 6 it also
 * draws a border made of gradient top and bottom lines plus solid half-circle ends in the style's
 * left and right colors. applyStyle picks the colors and builds the shaders, and draw reads them
 * together with the bounds that setBounds keeps in sync. Style 1 and any unlisted style draw the
 * fill only.
 */
package com.netease.cloudmusic.live.demo.gift.slot.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.dialog.getColor

class GradientBorderDrawable : Drawable() {
    companion object {
        /**
         * One dp in pixels, computed once and shared by every instance.
         */
        private val strokeWidth = ScreenUtils.dpToPx(1f).toFloat()
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = Companion.strokeWidth
        style = Paint.Style.STROKE
    }
    /**
     * This paint is kept separate from strokePaint because the arcs use a solid color set on each
     * draw instead of a shader.
     */
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = Companion.strokeWidth
        style = Paint.Style.STROKE
    }
    private val bounds = RectF()
    private val arcRect = RectF()
    /**
     * The value -1 matches no style, so the first applyStyle call with any other level builds the
     * shaders.
     */
    private var state = -1
    private var leftColor = 0
    private var rightColor = 0

    /**
     * Set per style: false for style 1 and unlisted styles, true for styles 2 to 6.
     */
    private var hasStroke = false

    /**
     * Calling with the current style does nothing. Each gradient spans from x = 0 to the bounds
     * width at the moment of the call and is clamped beyond that, so a later bounds change keeps
     * the old span until the style changes.
     */
    fun applyStyle(state: Int) {
        if (this.state == state) return
        this.state = state
        hasStroke = true

        when (state) {
            1 -> {
                fillPaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, ColorRes2.state1OuterLeft.getColor(), ColorRes2.state1OuterRight.getColor(), Shader.TileMode.CLAMP)
                hasStroke = false
            }
            2 -> {
                leftColor = ColorRes2.state2Left.getColor()
                rightColor = ColorRes2.state2Right.getColor()
                fillPaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, ColorRes2.state2OuterLeft.getColor(), ColorRes2.state2OuterRight.getColor(), Shader.TileMode.CLAMP)
                strokePaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, leftColor, rightColor, Shader.TileMode.CLAMP)
            }
            3 -> {
                leftColor = ColorRes2.state3Left.getColor()
                rightColor = ColorRes2.state3Right.getColor()
                fillPaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, ColorRes2.state3OuterLeft.getColor(), ColorRes2.state3OuterRight.getColor(), Shader.TileMode.CLAMP)
                strokePaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, leftColor, rightColor, Shader.TileMode.CLAMP)
            }
            4 -> {
                leftColor = ColorRes2.state4Left.getColor()
                rightColor = ColorRes2.state4Right.getColor()
                fillPaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, ColorRes2.state4OuterLeft.getColor(), ColorRes2.state4OuterRight.getColor(), Shader.TileMode.CLAMP)
                strokePaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, leftColor, rightColor, Shader.TileMode.CLAMP)
            }
            5 -> {
                leftColor = ColorRes2.state5Left.getColor()
                rightColor = ColorRes2.state5Right.getColor()
                fillPaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, ColorRes2.state5OuterLeft.getColor(), ColorRes2.state5OuterRight.getColor(), Shader.TileMode.CLAMP)
                strokePaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, leftColor, rightColor, Shader.TileMode.CLAMP)
            }
            6 -> {
                leftColor = ColorRes2.state6Left.getColor()
                rightColor = ColorRes2.state6Right.getColor()
                fillPaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, ColorRes2.state6OuterLeft.getColor(), ColorRes2.state6OuterRight.getColor(), Shader.TileMode.CLAMP)
                strokePaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, leftColor, rightColor, Shader.TileMode.CLAMP)
            }
            else -> {
                fillPaint.shader = LinearGradient(0f, 0f, bounds.width(), 0f, ColorRes2.state1OuterLeft.getColor(), ColorRes2.state1OuterRight.getColor(), Shader.TileMode.CLAMP)
                hasStroke = false
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // Using half the height as the corner radius rounds both ends into full semicircles.
        val radius = bounds.height() / 2

        canvas.drawRoundRect(bounds, radius, radius, fillPaint)

        if (hasStroke) {
            // Insetting by half the stroke width keeps the stroke inside the bounds. The lines run
            // between the two arc centers, so a width of 200 and height of 40 gives x from 20 to
            // 180.
            val offset = strokeWidth / 2
            canvas.drawLine(bounds.left + radius, bounds.top + offset, bounds.right - radius, bounds.top + offset, strokePaint)
            canvas.drawLine(bounds.left + radius, bounds.bottom - offset, bounds.right - radius, bounds.bottom - offset, strokePaint)

            canvas.apply {
                save()

                arcPaint.color = leftColor
                arcRect.set(offset, offset, bounds.height() - offset, bounds.height() - offset)
                // Starting at 90 with a sweep of 180 traces the left half from bottom through left
                // to top; with height 40 and a 3 px stroke, the rect spans 1.5 to 38.5.
                canvas.drawArc(arcRect, 90f, 180f, false, arcPaint)

                arcPaint.color = rightColor
                arcRect.set(bounds.width() - bounds.height() + offset, offset, bounds.width() - offset, bounds.height() - offset)
                // Starting at 270 with a sweep of 180 traces the right half from top through right
                // to bottom, in a square covering the last height-wide part of the width, inset by
                // the same offset.
                canvas.drawArc(arcRect, 270f, 180f, false, arcPaint)

                restore()
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
        arcPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
        arcPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.UNKNOWN

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // Mirrors the bounds into the RectF that draw and applyStyle read.
        bounds.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }

    /**
     * The intrinsic size is whatever bounds were last set, which is 0 before any setBounds call.
     */
    override fun getIntrinsicHeight(): Int {
        return bounds.height().toInt()
    }

    override fun getIntrinsicWidth(): Int {
        return bounds.width().toInt()
    }
}
