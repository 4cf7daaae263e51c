/*
 * Builds popup backgrounds from a PopupStyle. toBackground chooses no drawable, a solid fill, or a
 * two- or three-color linear gradient from the style's colors and angle, and then applyRadius
 * rounds corners according to positionType.
 */
package com.netease.cloudmusic.live.hybrid.clicklistener

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.netease.cloudmusic.core.webview.style.PopupStyle
import com.netease.cloudmusic.utils.dipToPixelsFloat

/**
 * Mutates and returns the same drawable. cornerRadii holds x/y pairs for top-left, top-right,
 * bottom-right and bottom-left, so the first four values round the top edge.
 */
fun PopupStyle.applyRadius(input: GradientDrawable): GradientDrawable {
    if (bgRadius == 0f) return input
    when (positionType) {
        // 底部弹出：只圆上边
        1 -> {
            val r = dipToPixelsFloat(bgRadius)
            input.cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
        }

        // 居中：四角圆角
        0 -> {
            input.cornerRadius = dipToPixelsFloat(bgRadius)
        }

        else -> {
            // Any positionType other than 0 or 1 rounds only the two bottom corners.
            val r = dipToPixelsFloat(bgRadius)
            input.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
        }
    }
    return input
}

fun orientationForAngle(angle: Int): GradientDrawable.Orientation {
    // Negative angles are mapped into 0..359 before bucketing in 45-degree steps. For example, -30
    // gives (-30 + 360) % 360 = 330, which is TL_BR.
    val normalized = ((angle % 360) + 360) % 360
    return when (normalized) {
        in 0..44 -> GradientDrawable.Orientation.LEFT_RIGHT
        in 45..89 -> GradientDrawable.Orientation.BL_TR
        in 90..134 -> GradientDrawable.Orientation.BOTTOM_TOP
        in 135..179 -> GradientDrawable.Orientation.BR_TL
        in 180..224 -> GradientDrawable.Orientation.RIGHT_LEFT
        in 225..269 -> GradientDrawable.Orientation.TR_BL
        in 270..314 -> GradientDrawable.Orientation.TOP_BOTTOM
        in 315..359 -> GradientDrawable.Orientation.TL_BR
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }
}

fun PopupStyle.toBackground(): Drawable? {
    // A zero color counts as unset: without a first color there is no background, and a first
    // color without a second gives a solid fill.
    if (bgColor1 == 0 || bgColor2 == 0)
        return if (bgColor1 == 0)
            null
        else applyRadius(GradientDrawable().apply {
            setColor(bgColor1)
        })

    if (bgColor3 != 0) {
        return applyRadius(GradientDrawable(
            orientationForAngle(angle),
            intArrayOf(bgColor1, bgColor2, bgColor3))
            .apply {
                // center is read as a percentage on both axes, so 30 gives 0.3; zero or a negative
                // value falls back to 0.5.
                val c = if (center > 0) center / 100f else 0.5f
                setGradientCenter(c, c)
            })
    } else {
        return applyRadius(GradientDrawable(
            orientationForAngle(angle),
            intArrayOf(bgColor1, bgColor2)))
    }
}
