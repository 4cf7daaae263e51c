/*
 * Supplies view attachers that place plugin views into the overlay's paged constraint layout. Each
 * create call returns a new ContainerLocator over the same layout, whatever class is passed.
 */
package com.netease.cloudmusic.live.demo.module

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.room.ViewModelFactory
import com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout
import com.netease.cloudmusic.structure.plugin.ConstraintFakeLocator
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorAfter

class ContainerViewModelFactory(private val binding: LiveRoomOverlayBinding) : ViewModelFactory {

    private inner class ContainerLocator(layout: PagedConstraintLayout) : ConstraintFakeLocator(layout) {
        override fun attachView(input: View) {
            // Zero sizes mean match-constraint, so the view's size comes entirely from the four
            // constraints below: full parent width, between spaceStart and spaceMiddle.
            val bottomLayoutParams = ConstraintLayout.LayoutParams(0, 0)
            bottomLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            bottomLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomLayoutParams.topToTop = binding.spaceStart.id
            bottomLayoutParams.bottomToBottom = binding.spaceMiddle.id

            // The anchor is set before adding, since addViewByOrder places the view relative to
            // the bottom-bar anchor.
            input.setAnchorAfter(IdRes2.bottomBarAnchor)
            viewGroup.addViewByOrder(input, bottomLayoutParams)
        }
    }

    override fun create(input: Class<*>): ViewAttacher {
        return ContainerLocator(binding.pagedLayout)
    }
}
