/*
 * Builds the small text tag drawable. The background is a solid colour from
 * ColorRes2.tagBackground with uniform 6f corners. The text is white at 9dp converted to pixels.
 * Padding is 2dp top and bottom and 4dp left and right. Each call builds a new drawable.
 */
package com.netease.cloudmusic.live.demo.binding3

import android.graphics.Color
import android.graphics.RectF
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.appcommon.ui.Param
import com.netease.lookabroad.appcommon.ui.TextDrawable

class TagViewFactory {
    companion object {
        fun createTag(tag: String): TextDrawable {
            val drawable = Solid.factory.solid(AppContext.get().resources.getColor(ColorRes2.tagBackground))
                .withCorner(Corner.factory.uniform(6f))
                .build()!!
            val textSize = 9.dipToPixelsFloat()
            // The RectF holds the four padding insets, not a position, which is why each pair of
            // edges shares one value.
            val padding = RectF()
                .withVertical(2.dipToPixelsFloat())
                .withHorizontal(4.dipToPixelsFloat())
            val param = Param(drawable, tag, textSize, Color.WHITE, padding)
            return TextDrawable(param)
        }
    }
}
