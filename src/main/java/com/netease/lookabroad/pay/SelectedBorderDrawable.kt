/*
 * Paints a payment option card: a rounded filled background, and when the card is selected, a
 * rounded border plus an optional check icon pinned to the bottom-right corner. Callers push the
 * selection state in through setSelected, which stores it and asks for a redraw. The fill colour
 * is read from resources on every draw, and one Paint is switched between fill and stroke styles
 * within each pass.
 */
package com.netease.lookabroad.pay

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.payimpl.PayColorRes
import com.netease.lookabroad.payimpl.ChannelIcons

class SelectedBorderDrawable(private val showCheckIcon: Boolean = true) : Drawable() {
    private var selected = false
    /**
     * Both rectangles are inset by half this 2dp width, so the centred stroke's outer edge stays
     * inside the bounds.
     */
    private val strokeWidth = dipToPixelsFloat(2)
    private val paint = Paint().apply {
        strokeWidth = this@SelectedBorderDrawable.strokeWidth
        isAntiAlias = true
    }

    /**
     * Loaded once at construction; if it is null, a selected card shows only the border.
     */
    private val checkIcon: Drawable? = ResourcesCompat.getDrawable(AppContext.get().resources, ChannelIcons.selectedCheck, null)
    fun setSelected(value: Boolean) {
        selected = value
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        paint.style = Paint.Style.FILL
        paint.color = ResourcesCompat.getColor(AppContext.get().resources, PayColorRes.cardBackground, null)

        // Fill and border share this 8dp radius and the same rectangle, so their edges line up.
        val borderRadius = dipToPixelsFloat(8)
        canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, bounds.width() - strokeWidth / 2,
            bounds.height() - strokeWidth / 2,
            borderRadius, borderRadius, paint)

        if (selected) {
            paint.style = Paint.Style.STROKE
            paint.color = Color.parseColor("#28e08b")
            canvas.drawRoundRect(strokeWidth / 2, strokeWidth / 2, bounds.width() - strokeWidth / 2, bounds.height() - strokeWidth / 2,
                borderRadius, borderRadius, paint)

            if (showCheckIcon) {
                val icon = checkIcon
                if (null != icon) {
                    // check icon sits in the bottom-right corner
                    icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                    canvas.save()
                    // Example: on a 100x60 card with a 24x24 icon this translates by (76, 36), so
                    // the icon's bottom-right corner meets the card's.
                    canvas.translate((bounds.width() - icon.intrinsicWidth).toFloat(), (bounds.height() - icon.intrinsicHeight).toFloat())
                    icon.draw(canvas)
                    canvas.restore()
                }
            }
        }
    }

    /**
     * Alpha and colour filters are ignored, so drawing always uses the colours set in draw.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }
}
