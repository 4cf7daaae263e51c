/*
 * Replaces a run of text with an outlined rounded box around it. getSize reserves the text width
 * at the span's own text size plus horizontal padding on both sides and 1 dp; draw strokes the
 * outline in backgroundColor, then draws the text in textColor inside it.
 */
package com.netease.cloudmusic.live.demo.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.dipToPixelsFloat

class RoundedTextSpan(
    @param:ColorInt private val textColor: Int,
    @param:ColorInt private val backgroundColor: Int,
    private val cornerRadius: Float,
    private val textSize: Float
) : ReplacementSpan() {

    /**
     * Pixel padding on each side of the text, used by both getSize and draw.
     */
    private val horizontalPadding = dipToPixels(8)

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int,
        end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        text ?: return

        // The paint passed in is modified directly and keeps these settings after drawing.
        paint.textSize = textSize
        paint.isAntiAlias = true
        // backgroundColor only colours the 1 dp outline; the box interior is not filled.
        paint.style = Paint.Style.STROKE
        paint.color = backgroundColor


        val textWidth = paint.measureText(text.subSequence(start, end).toString())
        val rect = RectF(
            x,
            top.toFloat(),
            textWidth + x + horizontalPadding * 2,
            bottom.toFloat()
        )
        paint.strokeWidth = dipToPixelsFloat(1)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        paint.color = textColor
        paint.style = Paint.Style.FILL

        canvas.drawText(
            text,
            start,
            end,
            x + horizontalPadding,
            y.toFloat() - dipToPixels(2),
            paint
        )
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fontMetrics: Paint.FontMetricsInt?
    ): Int {
        // Text size is set before measuring so the width matches what draw renders; fontMetrics is
        // not modified.
        paint.textSize = textSize
        text ?: return 0
        // Width is the text plus both paddings plus 1 dp, so it reaches 1 dp past the right edge
        // of the outline drawn in draw.
        return (paint.measureText(text.subSequence(start, end).toString()) + horizontalPadding * 2 + dipToPixels(
            1
        )).toInt()
    }
}
