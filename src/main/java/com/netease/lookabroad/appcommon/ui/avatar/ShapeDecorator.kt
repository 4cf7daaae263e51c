/*
 * Draws the pressed-state highlight over the avatar using the paint from `HighlightDecorator`, and
 * draws nothing when the view is not pressed. With `shape` 1 it fills the content area inside the
 * padding as a rounded rectangle with corners of 20% of the diameter; for any other shape it draws
 * a circle with the host's radius at the centre of the view.
 */
package com.netease.lookabroad.appcommon.ui.avatar

import android.graphics.Canvas
import com.netease.cloudmusic.decorator.DecoratedDraweeView
import com.netease.cloudmusic.decorator.HighlightDecorator

class ShapeDecorator(host: DecoratedDraweeView, order: Int, private val shape: Int) :
    HighlightDecorator(host, order) {

    override fun draw(canvas: Canvas) {
        if (isPressed) {
            if (shape == 1) {

                val corners = 0.2f * host.radius * 2
                canvas.drawRoundRect(
                    host.paddingLeft.toFloat(),
                    host.paddingTop.toFloat(),
                    (host.measuredWidth - host.paddingRight).toFloat(),
                    (host.measuredHeight - host.paddingBottom).toFloat(),
                    corners,
                    corners,
                    paint
                )
            } else {

                canvas.drawCircle(
                    host.measuredWidth / 2f,
                    host.measuredHeight / 2f,
                    host.radius,
                    paint
                )
            }
        }

    }
}
