/*
 * Draws param.content centred over the wrapped param.drawable. The drawable's intrinsic size is
 * the text bounds plus param.paddings.
 */
package com.netease.lookabroad.appcommon.ui

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import androidx.appcompat.graphics.drawable.DrawableWrapper

/**
 * 基于 DrawableWrapper 实现的一个文字在提供是背景上的 Drawable
 */
@SuppressLint("RestrictedApi")
class TextDrawable(val param: Param) : DrawableWrapper(param.drawable) {

    /**
     * Lazy, so paint, declared below, exists before measuring; bounds are measured once.
     */
    private val textBounds by lazy {
        Rect().apply {
            paint.getTextBounds(param.content, 0, param.content.length, this)
        }
    }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = param.color
        textSize = param.size
        if (param.bold) {
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun getIntrinsicWidth(): Int {
        return (param.paddings.left + textBounds.width() + param.paddings.right).toInt()
    }

    override fun getIntrinsicHeight(): Int {
        return (param.paddings.top + textBounds.height() + param.paddings.bottom).toInt()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Integer halving, e.g. width 100 and text 60 give dx 20.
        val dx = (intrinsicWidth - textBounds.width()) / 2 // 文字显示位置偏移使其居中
        // Centres the font's full top-to-bottom height. Subtracting the negative fontMetrics.top
        // turns that box top into a baseline, and param.lift raises the text by that many pixels.
        val dy = (intrinsicHeight - (paint.fontMetrics.bottom - paint.fontMetrics.top)) / 2 - paint.fontMetrics.top - param.lift
        canvas.drawText(param.content, dx.toFloat(), dy.toFloat(), paint)
    }
}
