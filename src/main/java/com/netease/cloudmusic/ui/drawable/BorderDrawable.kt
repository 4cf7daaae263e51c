/*
 * Draws a rectangle sized to the drawable's bounds: a rounded fill when fillColor is non-zero,
 * then a horizontal line along the bottom edge when lineStart is not negative. Both passes share
 * one Paint, so each pass sets its own color and style first, and any alpha or color filter set on
 * the drawable applies to both. The constant state builds a new instance from the same five
 * constructor values.
 */
package com.netease.cloudmusic.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable

/**
 * 可选纯色圆角填充与底部横线的矩形背景
 */
class BorderDrawable(
        val lineStart: Float,  // 绘制底部线的起始位置，单位为px，负数时不绘制
        val lineColor: Int, // 绘制的线的颜色
        val lineWidth: Float, // 绘制的线的宽度
        val fillColor: Int,  // 需要使用纯色填充的颜色，非0时
        val cornerRadius: Float // 圆角
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    override fun draw(canvas: Canvas) {
        if (fillColor != 0) {
            paint.color = fillColor
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat(), cornerRadius, cornerRadius, paint)
        }
        // 绘制底部横线
        if (lineStart >= 0) {
            paint.color = lineColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = lineWidth
            // The line runs from lineStart to the right edge, half a pixel above the bottom; for a
            // height of 100 it is drawn at y = 99.5.
            canvas.drawLine(lineStart, bounds.height() - 0.5f, bounds.width().toFloat(), bounds.height() - 0.5f, paint)
        }

    }

    /**
     * Created on the first request and returned again on every later one.
     */
    private var constantState: BorderState? = null
    override fun getConstantState(): ConstantState {
        if (constantState == null) {
            constantState = BorderState()
        }
        return constantState!!
    }

    inner class BorderState : ConstantState() {
        override fun newDrawable(): Drawable {
            return BorderDrawable(lineStart, lineColor, lineWidth, fillColor, cornerRadius)
        }

        override fun getChangingConfigurations(): Int {
            return 0
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return 0
    }
}
