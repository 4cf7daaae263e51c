/*
 * Sets horizontal item offsets: 16dp before the first item, 8dp before each later one, and 16dp
 * after the last. For 3 items this gives 16, item, 8, item, 8, item, 16.
 */
package com.netease.cloudmusic.live.demo.background

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.adapter.MultiTypeAdapter
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper
import com.netease.cloudmusic.utils.dipToPixels

class BackgroundSpacingDecoration(private val adapter: MultiTypeAdapter<BackgroundWrapper>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        if (position == 0) {
            outRect.left = dipToPixels(16)
        } else {
            outRect.left = dipToPixels(8)
        }
        // With a single item, position 0 gets 16dp on both sides.
        if (position == adapter.itemCount - 1) {
            outRect.right = dipToPixels(16)
        } else {
            outRect.right = 0
        }
    }
}
