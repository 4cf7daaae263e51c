/*
 * Draws a gift slot's count with text glyphs. BaseNumberView asks createDrawable for each digit
 * and getTintColor for a level's colour. All glyphs share one bold-italic white paint, and each
 * glyph puts its own colour filter on that paint right before it draws.
 */
package com.netease.play.gift.ui.queue.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.play.gift.animation.BaseNumberView

/**
 * The count of a gift slot ("x12"): digits drawn as text that roll when the count goes up, with a
 * shadow tinted by the slot's level.
 */
open class GiftCount @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseNumberView(context, attrs, defStyleAttr) {

    private val digitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // -0x1 is 0xFFFFFFFF, opaque white.
        color = -0x1
        textSize = ScreenUtils.dpToPx(20f).toFloat()
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC)
    }

    override fun createDrawable(digit: Int): Drawable = DigitGlyph(digit.toString(), digitPaint)

    /**
     * Levels start at 1, so state 1 takes the first colour. Values outside 1..6 are clamped: state
     * 0 gives the first colour and state 9 gives the last.
     */
    override fun getTintColor(state: Int): Int = LEVEL_COLORS[(state - 1).coerceIn(0, LEVEL_COLORS.size - 1)]

    private class DigitGlyph(private val text: String, private val paint: Paint) : Drawable() {
        /**
         * Size is measured once from the shared paint, so changing the text size later does not
         * resize glyphs already made.
         */
        private val width = Math.ceil(paint.measureText(text).toDouble()).toInt()
        private val height = Math.ceil((paint.descent() - paint.ascent()).toDouble()).toInt()
        private var glyphFilter: ColorFilter? = null

        override fun draw(canvas: Canvas) {
            // The paint is shared by every glyph, so each draw sets this glyph's own filter first,
            // keeping another glyph's tint off it.
            paint.colorFilter = glyphFilter
            // drawText takes a baseline; ascent is negative, so subtracting it from the top puts
            // the glyph's top edge at bounds.top.
            canvas.drawText(text, bounds.left.toFloat(), bounds.top - paint.ascent(), paint)
        }

        override fun getIntrinsicWidth() = width

        override fun getIntrinsicHeight() = height

        override fun setAlpha(alpha: Int) {
            // Alpha goes onto the shared paint, so it applies to every glyph drawn with that paint
            // afterwards.
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            glyphFilter = colorFilter
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }

    companion object {
        /** Shadow colours of levels 1 to 6 (up to 9, 19, 49, 99, 299 and more gifts). */
        private val LEVEL_COLORS = intArrayOf(
            0xFFFFB400.toInt(), 0xFFFF8A00.toInt(), 0xFFFF5C5C.toInt(),
            0xFFFF3DA0.toInt(), 0xFFB44BFF.toInt(), 0xFF4B7BFF.toInt()
        )
    }
}
