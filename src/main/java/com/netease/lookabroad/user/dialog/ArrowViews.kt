/*
 * Builds the small pointer arrow that a popup shows next to its anchor view. The arrow is 11 by 6
 * dp and sits at the end of its LinearLayout row. Its image points down when the popup is above
 * the anchor and up when it is below.
 */
package com.netease.lookabroad.user.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.setMarginEnd
import com.netease.lookabroad.user.DrawableRes2

fun createArrow(context: Context, anchor: View, isAbove: Boolean): ImageView {
    return ImageView(context).also {
        val layoutParams =
            LinearLayout.LayoutParams(dipToPixels(11), dipToPixels(6)).apply {
                gravity =
                    Gravity.END
            }
        it.layoutParams = layoutParams
        it.setImageResource(
            if (isAbove) DrawableRes2.arrowDown
            else DrawableRes2.arrowUp
        )
        // The end margin lines the arrow up with the anchor's midpoint. For example, a 48 dp
        // anchor gives a 24 − 6 = 18 dp margin. measuredWidth is 0 until the anchor has been
        // measured.
        it.setMarginEnd(anchor.measuredWidth / 2 - dipToPixels(6))
    }
}
