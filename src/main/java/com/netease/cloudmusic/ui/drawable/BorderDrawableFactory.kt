/*
 * Picks a background from the given colors. It returns null when lineStart is negative and both
 * normal and pressed colors are 0. It returns a single BorderDrawable when pressedColor is 0.
 * Otherwise it pairs normal and pressed BorderDrawables through ColorStateUtils.
 */
package com.netease.cloudmusic.ui.drawable

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import com.netease.cloudmusic.utils.ColorStateUtils

object BorderDrawableFactory {
    @JvmStatic
    fun createBorderDrawable(context: Context, lineStart: Float, lineColor: Int, lineWidth: Float, normalColor: Int, pressedColor: Int, rippleColor: Int, rippleMaskColor: Int, cornerRadius: Float): Drawable? {
        if (lineStart >= 0 || normalColor != 0 || pressedColor != 0) {
            val normalBg = BorderDrawable(lineStart, lineColor, lineWidth, normalColor, cornerRadius)
            if (pressedColor != 0) {
                val pressedBg = BorderDrawable(lineStart, lineColor, lineWidth, pressedColor, cornerRadius)
                val d = ColorStateUtils.createEnabledStateDrawable(context, normalBg, pressedBg, null, null)
                // A ripple is added only when rippleColor is non-zero, with a solid
                // rippleMaskColor mask.
                return if (rippleColor != 0) RippleDrawable(ColorStateList.valueOf(rippleColor), d, ColorDrawable(rippleMaskColor)) else d
            }
            return normalBg
        }
        return null
    }
}
