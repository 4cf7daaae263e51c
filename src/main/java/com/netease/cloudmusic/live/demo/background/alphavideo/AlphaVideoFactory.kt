/*
 * Builds the paged background video plugin for the live room overlay and decides where its view
 * goes. The factory wraps the binding's paged layout in ContainerFill and hands it to the plugin
 * as its attacher. When the plugin attaches its inflated view, ContainerFill stretches it over the
 * whole parent and tags it with ordering anchors before adding it.
 */
package com.netease.cloudmusic.live.demo.background.alphavideo

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorAfter
import com.netease.cloudmusic.ui.anchor.setAnchorBefore

class AlphaVideoFactory {

    fun create(host: Fragment, binding: LiveRoomOverlayBinding): PagedVideoPlugin {
        return PagedVideoPlugin(
            host, ContainerFill(binding.pagedLayout)
        )
    }

    private class ContainerFill(layout: PagedConstraintLayout) :
        ViewGroupWrapper<ConstraintLayout>(layout) {
        override fun attachView(view: View) {
            // MATCH_CONSTRAINT on both axes, with all four edges pinned to the parent, makes the
            // view fill the paged layout.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }

            // The anchors are put on the view before it is added, so they are already set when
            // addViewByOrder places it among its siblings.
            setAnchorBefore(view, IdRes2.pagedLayout)
            setAnchorAfter(view, IdRes2.layoutText)
            viewGroup.addViewByOrder(view, layoutParams)
        }
    }
}
