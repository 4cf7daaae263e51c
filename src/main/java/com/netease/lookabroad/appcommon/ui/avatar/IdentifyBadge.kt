/*
 * Places an identity badge drawable at the bottom-right corner of the host avatar's circle. The
 * drawable exists only while `host.identify` is 1, and `draw` does nothing while it is null. When
 * the host does not ignore the inner stroke, the badge position is adjusted by the width of the
 * `InnerStrokeDecorator`.
 */
package com.netease.lookabroad.appcommon.ui.avatar

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.netease.cloudmusic.decorator.BadgeDecorator
import com.netease.lookabroad.appcommon.AppCommonResources
import com.netease.lookabroad.appcommon.dialog.getDrawable

class IdentifyBadge(host: AvatarImage, order: Int) :
    BadgeDecorator<AvatarImage>(host, order) {

    /**
     * Side length of the badge square, read from the host the first time it is needed and then
     * reused.
     */
    private val onOffset by lazy { AvatarSizes.getDimensionPx(host) }
    override fun draw(canvas: Canvas) {
        drawable?.also {
            val strokeWidth =
                if (!host.identifyIgnoreInnerStroke) {
                    (host.decoratorsMap[InnerStrokeDecorator::class.java] as? InnerStrokeDecorator)?.strokeWidth
                        ?: 0f
                } else {
                    0f
                }
            // For example, radius 40 and padding 5 give a diameter of 90.
            val diameter = (host.radius + padding) * 2f

            if (strokeWidth > 0) {
                // The offset is `2 * strokeWidth - padding`. With a 100px view, diameter 90,
                // padding 5 and stroke 2, dx is 5 - (4 - 5) = 6, which moves the badge 1px right
                // and down compared with no stroke.
                val dx = (host.measuredWidth - diameter) / 2 - (2 * strokeWidth - padding)
                val dy = (host.measuredHeight - diameter) / 2 - (2 * strokeWidth - padding)
                it.setBounds(
                    (dx + diameter - onOffset - padding).toInt(),
                    (dy + diameter - onOffset).toInt(),
                    (dx + diameter - padding).toInt(),
                    (dy + diameter).toInt()
                )
            } else {
                // This branch runs when `strokeWidth` is zero or less. With 100px, diameter 90,
                // padding 5 and `onOffset` 20, the bounds are (70, 75, 90, 95); the right edge is
                // pulled in by `padding` but the bottom edge is not.
                val dx = (host.measuredWidth - diameter) / 2
                val dy = (host.measuredHeight - diameter) / 2
                it.setBounds(
                    (dx - strokeWidth + diameter - onOffset - padding).toInt(),
                    (dy - strokeWidth + diameter - onOffset).toInt(),
                    (dx - strokeWidth + diameter - padding).toInt(),
                    (dy - strokeWidth + diameter).toInt()
                )
            }
            it.draw(canvas)
        }
    }

    override fun createDrawable(width: Int, height: Int): Drawable? {
        return if (host.identify == 1) {
            getDrawable(AppCommonResources.identifyBadge)
        } else {
            null
        }
    }

    /**
     * The badge's size comes from `onOffset` in `draw`, not from this default, which is always 0.
     */
    override fun computeDefaultSize(dimension: Int): Int {
        return 0
    }
}
