/*
 * Draws a one-stroke-tall progress strip. A rounded line runs from the left edge to the progress
 * fraction of the width, and a translucent dark fill covers the rest. Setting progress redraws the
 * view, and nothing is drawn while progress is effectively zero.
 */
package com.netease.cloudmusic.live.ademo.music

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.netease.cloudmusic.live.startlive.ColorIds
import com.netease.cloudmusic.utils.ScreenUtils

class LineProgressView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * One dp in pixels: this is the line thickness, the y of the line and the height of the
     * background strip.
     */
    private val strokeWidth = ScreenUtils.dpToPx(1F).toFloat()

    private val linePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = resources.getColor(ColorIds.progressLine)
        strokeWidth = this@LineProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }
    private val backgroundPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#cd222222")
        isAntiAlias = true
    }

    var progress: Float = 0F
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Progress is scaled by the canvas width, so 0.5 on a 300 px view draws the line to x=150
        // and the background from 150 to 300.
        if (progress < 1.0e-6F) return
        // draw progress
        canvas?.drawLine(0F, strokeWidth, canvas.width * progress, strokeWidth, linePaint)
        // draw background
        canvas?.drawRect(canvas.width * progress, 0F, canvas.width.toFloat(), strokeWidth, backgroundPaint)
    }


}
