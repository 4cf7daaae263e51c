/*
 * Draws a stroke just inside the avatar's edge, as a circle or as a rounded rectangle depending on
 * `shape`. Its width and colour are held in the `Paint` and changed only through `updateStroke`,
 * which redraws the host. `IdentifyBadge` reads `strokeWidth` to move the badge.
 */
package com.netease.lookabroad.appcommon.ui.avatar

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.netease.cloudmusic.decorator.Decorator

class InnerStrokeDecorator(host: AvatarImage, order: Int) :
    Decorator<AvatarImage>(host, order) {

    private val paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 0f
            color = Color.WHITE
            strokeCap = Paint.Cap.ROUND
        }

    /**
     * Reads through to the paint, so its value is whatever `updateStroke` last set; it starts at
     * 0.
     */
    val strokeWidth: Float
        get() = paint.strokeWidth

    var shape = 0
        set(value) {
            if (field != value) {
                field = value
                host.invalidate()
            }
        }

    override fun onStateChanged(state: Int) {
    }

    override fun draw(canvas: Canvas) {
        if (strokeWidth <= 0) return
        canvas.save()
        // Shifts the canvas by the padding so the shape is drawn in the content area starting at
        // (0, 0).
        canvas.translate(host.paddingStart.toFloat(), host.paddingTop.toFloat())
        // Half of the stroke lies on each side of the path, so moving the path inward by half the
        // width keeps the whole stroke inside. With radius 40 and width 4, the circle radius is 38
        // and the stroke covers 36 to 40.
        val radiusOffset = strokeWidth / 2f
        if (shape == 0) {
            canvas.drawCircle(
                host.radius,
                host.radius,
                host.radius - radiusOffset,
                paint
            )
        } else {
            // 20% of the diameter, which matches the 0.2 × size corners used in `AvatarImage`.
            val corners = 0.2f * host.radius * 2
            canvas.drawRoundRect(
                radiusOffset,
                radiusOffset,
                host.radius * 2 - radiusOffset,
                host.radius * 2 - radiusOffset,
                corners - radiusOffset,
                corners - radiusOffset,
                paint
            )
        }
        canvas.restore()
    }

    fun updateStroke(width: Float, color: Int) {
        paint.strokeWidth = width
        paint.color = color
        host.invalidate()
    }

}
