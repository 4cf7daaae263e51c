/*
 * Builds the PendantController for the live room overlay. Its views go into the overlay's paged
 * layout through a wrapper that fixes their placement. The wrapper sets the view's ordering
 * anchor, then inserts it with constraint layout params that pin it to the parent's end, above the
 * pendant anchor.
 */
package com.netease.cloudmusic.live.demo.inject

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.ViewIds
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.inject.gift.PendantController
import com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorAfter
import com.netease.cloudmusic.utils.dipToPixels

class PendantFactory {

    fun createController(host: Fragment, binding: LiveRoomOverlayBinding): PendantController {
        return PendantController(host, PendantLayoutHolder(binding.pagedLayout))
    }

    private class PendantLayoutHolder(
        layout: PagedConstraintLayout
    ) : ViewGroupWrapper<ConstraintLayout>(layout) {
        /**
         * Each attached view is 64dp wide and wraps its height. It has 10dp start, end and top
         * margins and a 15dp bottom margin.
         */
        override fun attachView(view: View) {
            // The view is anchored after pendant_view before addViewByOrder inserts it into the
            // wrapped layout.
            setAnchorAfter(view, ViewIds.pendant_view)
            addViewByOrder(
                viewGroup,
                view,
                ConstraintLayout.LayoutParams(dipToPixels(64), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToTop = ViewIds.pendant_anchor
                    marginEnd = dipToPixels(10)
                    marginStart = dipToPixels(10)
                    bottomMargin = dipToPixels(15)
                    topMargin = dipToPixels(10)
                }
            )
        }
    }
}
