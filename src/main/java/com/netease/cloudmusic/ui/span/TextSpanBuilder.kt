package com.netease.cloudmusic.ui.span

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.netease.cloudmusic.common.AppContext

/**
 * Builds a styled text piece by piece: each append adds a piece, and a style call (colour)
 * applies to the piece appended last.
 */
class TextSpanBuilder {
    private val text = SpannableStringBuilder()
    private var pieceStart = 0

    fun append(piece: CharSequence?): TextSpanBuilder {
        pieceStart = text.length
        text.append(piece ?: "")
        return this
    }

    fun appendText(piece: CharSequence?): TextSpanBuilder = append(piece)

    fun appendSpace(): TextSpanBuilder = append(" ")

    /** A picture in the text, at its own size. */
    fun appendImage(@DrawableRes drawableRes: Int): TextSpanBuilder {
        val drawable = AppContext.getInstance().resources.getDrawable(drawableRes, null)
        return appendImage(drawable)
    }

    fun appendImage(drawable: Drawable): TextSpanBuilder {
        if (drawable.bounds.isEmpty) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        pieceStart = text.length
        text.append("\u200b")
        text.setSpan(ImageSpan(drawable), pieceStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /** Sets the vertical alignment (DynamicDrawableSpan.ALIGN_*) of the picture appended last. */
    fun align(verticalAlignment: Int): TextSpanBuilder {
        text.getSpans(pieceStart, text.length, ImageSpan::class.java).forEach { span ->
            text.removeSpan(span)
            text.setSpan(ImageSpan(span.drawable, verticalAlignment), pieceStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    fun color(@ColorInt color: Int): TextSpanBuilder {
        if (text.length > pieceStart) {
            text.setSpan(ForegroundColorSpan(color), pieceStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    fun textColor(@ColorInt color: Int): TextSpanBuilder = color(color)

    fun foregroundColor(@ColorInt color: Int): TextSpanBuilder = color(color)

    /** Ends the current piece: later style calls apply only to what is appended next. */
    fun endSpan(): TextSpanBuilder {
        pieceStart = text.length
        return this
    }

    fun build(): CharSequence = text
}
