/*
 * Draws a ring outside the avatar's circle and reserves padding for it. The `color` and
 * `strokeWidth` setters change the paint and redraw the host only when the value really changes.
 * Nothing is drawn while either value is 0.
 */
package com.netease.lookabroad.appcommon.ui.avatar

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.netease.cloudmusic.decorator.Decorator

class OuterStrokeDecorator(host: AvatarImage) :
        Decorator<AvatarImage>(host, 4) {

    val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }

    var color = 0
        set(value) {
            if (field != value) {
                field = value
                paint.color = value
                host.invalidate()
            }
        }
    var strokeWidth = 0f
        set(value) {
            if (field != value) {
                field = value
                paint.strokeWidth = value
                host.invalidate()
            }
        }

    override fun onStateChanged(state: Int) {
    }

    override fun draw(canvas: Canvas) {
        if (color == 0 || strokeWidth == 0f) return
        // With radius 40 and width 4, the circle has radius 42, so the stroke covers 40 to 44,
        // fully outside the image circle.
        val radiusOffset = strokeWidth / 2f
        canvas.drawCircle(
                host.measuredWidth / 2f,
                host.measuredHeight / 2f,
                host.radius + radiusOffset,
                paint
        )
    }

    override fun computePadding(outPadding: Rect): Rect {
        // Half the width, cut down to a whole number, on every side; a width of 5 gives 2px of
        // padding.
        val padding = (strokeWidth / 2f).toInt()
        outPadding.set(
                padding,
                padding,
                padding,
                padding
        )
        return super.computePadding(outPadding)
    }

}
