/*
 * Gives every item after the first two a 20 dp top gap and every odd position a 20 dp left gap,
 * which matches a two-column grid.
 */
package com.zalritro.lookabroad.search.impl

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.utils.dipToPixels

class SpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        if (position > 1) {
            outRect.top = dipToPixels(20)
        }
        if (position % 2 == 1) {
            outRect.left = dipToPixels(20)
        }
    }
}
