/*
 * Draws a rounded gradient tag with white single-line text and an optional arrow drawable after
 * the text. setText builds a StaticLayout and calls updateSize, which sets the bounds of this
 * drawable and of its GradientDrawable background from the padding, text and arrow. draw then
 * paints the background, the text and the arrow in that order.
 */
package com.netease.cloudmusic.live.demo.badge

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.spToPixels

class TagDrawable : Drawable() {
    private val background = GradientDrawable()
    /**
     * Only this class can replace it; its padding, arrow and arrowMargin are read by both
     * updateSize and draw, so the two stay consistent.
     */
    var padding = BadgeStyle()
        private set
    private val paint by lazy {
        TextPaint().apply {
            color = -0x1
            style = Paint.Style.FILL
            textSize = 10.spToPixels()
        }
    }
    /**
     * Null until setText receives a non-null string; while null, no text is drawn and the text
     * adds nothing to width or height.
     */
    private var textLayout: StaticLayout? = null


    /**
     * Width is the horizontal padding, plus the text width, plus the arrow width, plus the arrow
     * margin and the horizontal padding again. Height is the vertical padding, plus the taller of
     * the text and the arrow, plus the vertical padding again.
     */
    private fun updateSize() {
        //计算Size
        var w = 0f
        w += padding.paddingHorizontal.toFloat()
        textLayout?.let {
            // The width is the measured string width, not the layout width, which is the full
            // screen width.
            w += paint.measureText(it.text.toString())
        }
        padding.arrowDrawable?.let {
            w += it.intrinsicWidth.toFloat()
        }
        w += padding.arrowMargin + padding.paddingHorizontal
        var h = padding.paddingVertical.toFloat()

        if (textLayout != null) {
            // Line height comes from the font metrics, so it is the same for any string; an arrow
            // 24px tall next to a 14px line makes the content height 24.
            val textHeight = (paint.descent() - paint.ascent()).toInt()
            h += (padding.arrowDrawable?.intrinsicHeight?.coerceAtLeast(textHeight) ?: textHeight).toFloat()
        }
        h += padding.paddingVertical
        setSize(w.toInt(), h.toInt())
    }


    /**
     * The background gets the same bounds so that it fills the whole tag.
     */
    fun setSize(w: Int, h: Int) {
        setBounds(0, 0, w, h)
        background.setBounds(0, 0, w, h)
    }


    fun setGradientColors(color: IntArray) {
        background.run {
            // a single color is doubled, a gradient needs at least two
            setColors(if (color.size == 1) intArrayOf(color[0], color[0]) else color)
            cornerRadius = dipToPixels(10).toFloat()
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        background.draw(canvas)

        textLayout?.let {
            canvas.save()
            // Centers the font line height: with a height of 30 and a line height of 14, the text
            // starts at y 8.
            val y = (bounds.height() - (paint.descent() - paint.ascent())) / 2
            canvas.translate(padding.paddingHorizontal.toFloat(), y)
            it.draw(canvas)
            canvas.restore()
        }

        padding.arrowDrawable?.let {
            canvas.save()
            canvas.translate(
                padding.paddingHorizontal.toFloat() +
                        (textLayout?.let { layout -> layout.paint.measureText(layout.text.toString()) } ?: 0f) +
                        padding.arrowMargin,
                (bounds.height() - it.intrinsicHeight) / 2f
            )
            it.draw(canvas)
            canvas.restore()
        }

    }

    fun setText(text: String?) {
        // A null text keeps the previous layout, but the size is still recomputed.
        text?.let {
            textLayout = StaticLayout(
                it, paint, ScreenUtils.getRealScreenWidth(),
                Layout.Alignment.ALIGN_NORMAL, 0f, 0f, false
            )
        }
        updateSize()
    }

    /**
     * Alpha and the color filter reach the background and the text only; the arrow drawable keeps
     * its own.
     */
    override fun setAlpha(alpha: Int) {
        background.alpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        background.colorFilter = colorFilter
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = background.opacity
}
