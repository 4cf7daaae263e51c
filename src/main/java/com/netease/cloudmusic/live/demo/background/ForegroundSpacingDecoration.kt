/*
 * Gives the foreground list 16dp of space before the first item, 8dp between items, and 16dp after
 * the last. For 2 items this gives 16, item, 8, item, 16.
 */
package com.netease.cloudmusic.live.demo.background

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.adapter.MultiTypeAdapter
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper
import com.netease.cloudmusic.utils.dipToPixels

class ForegroundSpacingDecoration(private val adapter: MultiTypeAdapter<BackgroundWrapper>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        if (position == 0) {
            outRect.left = dipToPixels(16)
        } else {
            outRect.left = dipToPixels(8)
        }
        // The last position comes from the adapter's count; with one item, that item gets 16dp on
        // both sides.
        if (position == adapter.itemCount - 1) {
            outRect.right = dipToPixels(16)
        } else {
            outRect.right = 0
        }
    }
}
