/*
 * Builds a BackgroundPresenter whose views are attached into the overlay's paged constraint
 * layout. LiveContainerAttacher gives each attached view match-constraint size pinned to all four
 * parent edges, so it fills the layout, marks it with the background anchor id and inserts it
 * through addViewByOrder.
 */
package com.netease.cloudmusic.live.demo.background.presenter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorBefore

class BackgroundPresenterFactory {

    /**
     * Creates a new attacher and presenter on every call; the fragment's view must already exist
     * because the presenter reads viewLifecycleOwner while it is being constructed.
     */
    fun createPresenter(host: Fragment, binding: LiveRoomOverlayBinding): BackgroundPresenter {
        val layout = binding.pagedLayout
        val viewAttacher = LiveContainerAttacher(layout)
        return BackgroundPresenter(host, viewAttacher)
    }

    class LiveContainerAttacher(layout: PagedConstraintLayout) :
        ViewGroupWrapper<ConstraintLayout>(layout) {

        override fun attachView(view: View) {
            val position = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // The anchor is set before insertion, so addViewByOrder receives the view already
            // carrying it.
            view.setAnchorBefore(IdRes2.backgroundAnchor)
            parent.addViewByOrder(view, position)
        }

    }
}
