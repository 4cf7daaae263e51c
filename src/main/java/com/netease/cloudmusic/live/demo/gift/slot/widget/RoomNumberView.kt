/*
 * Supplies digit images and tint colors for a number view built on BaseNumberView. createDrawable
 * loads each digit 0 to 9 from resources on first request and caches it in a ten-slot array.
 * getTintColor maps the same style numbers used by GradientBorderDrawable to a color.
 */
package com.netease.cloudmusic.live.demo.gift.slot.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.lookabroad.appcommon.dialog.getColor
import com.netease.play.gift.animation.BaseNumberView

class RoomNumberView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseNumberView(context, attrs, defStyle) {

    private val digitDrawables = arrayOfNulls<Drawable>(10)

    /**
     * The explicit two-argument constructor provides the (Context, AttributeSet) signature that
     * XML inflation calls, since Kotlin default arguments alone don't generate that overload for
     * Java callers.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Digits outside 0 to 9 return null. A failed load also returns null and is not cached, so the
     * next request tries again.
     */
    override fun createDrawable(digit: Int): Drawable? =
            if (digit in 0 until digitDrawables.size) {
                digitDrawables[digit] ?: run {
                    val res = when (digit) {
                        0 -> DrawableIds.digit0
                        1 -> DrawableIds.digit1
                        2 -> DrawableIds.digit2
                        3 -> DrawableIds.digit3
                        4 -> DrawableIds.digit4
                        5 -> DrawableIds.digit5
                        6 -> DrawableIds.digit6
                        7 -> DrawableIds.digit7
                        8 -> DrawableIds.digit8
                        9 -> DrawableIds.digit9
                        else -> 0
                    }
                    if (res != 0) {
                        ResourcesCompat.getDrawable(resources, res, null)
                                ?.also {
                                    digitDrawables[digit] = it
                                }
                    } else null
                }
            } else null

    /**
     * Styles 2 to 6 use the same left colors as the border strokes. Style 1 uses its outer-left
     * fill color, and anything else uses style 1's outer-right color.
     */
    override fun getTintColor(state: Int): Int {
        return when (state) {
            1 -> ColorRes2.state1OuterLeft.getColor()
            2 -> ColorRes2.state2Left.getColor()
            3 -> ColorRes2.state3Left.getColor()
            4 -> ColorRes2.state4Left.getColor()
            5 -> ColorRes2.state5Left.getColor()
            6 -> ColorRes2.state6Left.getColor()
            else -> ColorRes2.state1OuterRight.getColor()
        }
    }
}
