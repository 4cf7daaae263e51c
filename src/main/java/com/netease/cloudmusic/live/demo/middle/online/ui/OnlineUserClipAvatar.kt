/*
 * Avatar view that draws its image only inside a path rebuilt on each layout: a circle filling the
 * smaller side, minus a larger circle placed past its right edge. Layout must build the path
 * before drawing, because clipping to an empty path hides everything.
 */
package com.netease.cloudmusic.live.demo.middle.online.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage
import kotlin.math.min

class OnlineUserClipAvatar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : AvatarImage(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val cutoutPath = Path()

    override fun onDraw(canvas: Canvas) {
        // Save and restore stop the clip from affecting anything drawn on this canvas afterwards.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val radius = min(measuredWidth, measuredHeight) / 2f
        val cutoutRadius = radius + dipToPixels(2)

        // Round avatar with a circular notch cut out on its right side
        clipPath.reset()
        cutoutPath.reset()
        clipPath.addCircle(radius, radius, radius, Path.Direction.CCW)
        // With a radius of 24, the cutout centre sits at 48 + dipToPixels(3) and its radius is 24
        // + dipToPixels(2), so the notch's left edge lands at 24 + dipToPixels(3) -
        // dipToPixels(2).
        cutoutPath.addCircle(radius * 2 + dipToPixels(3), radius, cutoutRadius, Path.Direction.CCW)
        clipPath.op(cutoutPath, Path.Op.DIFFERENCE)
    }

}
