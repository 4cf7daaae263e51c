/*
 * Draws a small single-line tag with white text on a rounded, outlined gradient background built
 * from a BackgroundAttr. setGradientColor prefers the explicit start/end hex pair and otherwise
 * reads up to three colors from gradientRgbs. Each string goes through parseHexColor, and every
 * change ends in applyGradient, which replaces the background drawable.
 */
package com.netease.lookabroad.gift.panel.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.appcommon.dialog.getColor
import com.netease.lookabroad.gift.GiftColors
import com.netease.play.gift.meta.BackgroundAttr
import java.util.regex.Pattern

class GiftGradientTag : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setPadding(dipToPixels(4), 0, dipToPixels(4), 0)
        setTextColor(Color.WHITE)
        includeFontPadding = false
        textSize = 8f
        // Property initializers run before this body, so startColor and endColor already hold the
        // defaults here.
        applyGradient(intArrayOf(startColor, endColor))
    }

    private val defaultStartColor = GiftColors.DEFAULT_START.getColor()
    private val defaultEndColor = GiftColors.DEFAULT_END.getColor()

    private var startColor = defaultStartColor
    private var endColor = defaultEndColor

    private var gradientColors: List<Int>? = null

    private fun parseHexColor(colorString: String?): Int? {
        // Null or blank input returns null, and any parse failure is caught and also turned into
        // null, so callers fall back instead of throwing.
        return colorString.takeIf { it?.isNotBlank() ?: false }?.let {
            runCatching {
                // A four-character string such as "#f0a" is expanded to "#ff00aa" before parsing.
                if (it.length == 4) {
                    // 将 #RGB 简写展开为 #RRGGBB
                    Color.parseColor(Pattern.compile("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])").matcher(it).replaceAll("#\$1\$1\$2\$2\$3\$3"))
                } else {
                    Color.parseColor(it)
                }
            }.getOrNull()
        }
    }


    private fun applyGradient(colors: IntArray) {
        // A new drawable is built on every call, running from bottom-left to top-right, with 7dp
        // corners and a 1px outline.
        background = GradientDrawable(GradientDrawable.Orientation.BL_TR, colors).apply {
            cornerRadius = dipToPixelsFloat(7)
            setStroke(1, GiftColors.STROKE.getColor())
        }
        invalidate()
    }

    fun setGradientColor(backgroundAttr: BackgroundAttr?) {
        backgroundAttr ?: return
        // The list branch is taken only when both hex fields are null or blank.
        if (backgroundAttr.gradientRgbHexStart.isNullOrBlank() && backgroundAttr.gradientRgbHexEnd.isNullOrBlank()) {
            backgroundAttr.gradientRgbs?.apply {
                if (isNotEmpty()) {
                    // Only the first three entries are read, and entries that fail to parse are
                    // dropped, so ["#fff", "bad"] yields one color.
                    gradientColors = listOfNotNull(
                        parseHexColor(getOrNull(0)),
                        parseHexColor(getOrNull(1)),
                        parseHexColor(getOrNull(2))
                    )
                }
            } ?: return
            // A single color is doubled because a linear gradient needs at least two colors. A
            // null gradientRgbs returns above, and an empty list leaves gradientColors as an
            // earlier call set it.
            gradientColors?.takeIf { it.isNotEmpty() }?.apply {
                applyGradient(if (size == 1) intArrayOf(first(), first()) else toIntArray())
            } ?: return
        } else {
            // Each end falls back on its own, so a valid start with a blank end pairs the parsed
            // start with the default end color.
            startColor = parseHexColor(backgroundAttr.gradientRgbHexStart) ?: defaultStartColor
            endColor = parseHexColor(backgroundAttr.gradientRgbHexEnd) ?: defaultEndColor
            applyGradient(intArrayOf(startColor, endColor))
        }
    }

}
