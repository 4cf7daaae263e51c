/*
 * Supplies the view attacher that banner items use to place their views. create ignores the
 * requested class and returns a BannerLayoutAction over the binding's paged layout. That action
 * gives each attached view a 240 by 36 dp size, pins it to the parent's start and the recycler's
 * top, anchors it before the frame view, then adds it with addViewByOrder.
 */
package com.netease.cloudmusic.live.demo.banner

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.room.ViewModelFactory
import com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout
import com.netease.cloudmusic.structure.plugin.ConstraintFakeLocator
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorBefore
import com.netease.cloudmusic.utils.dipToPixels

class BannerProvider(private val binding: LiveRoomOverlayBinding) : ViewModelFactory {


    /**
     * The class argument is unused, so every call builds a new attacher bound to the same paged
     * layout.
     */
    override fun create(clazz: Class<*>): ViewAttacher {
        return BannerLayoutAction(binding.pagedLayout)
    }


    inner class BannerLayoutAction(layout: PagedConstraintLayout) : ConstraintFakeLocator(layout) {
        override fun attachView(view: View) {
            val params = ConstraintLayout.LayoutParams(dipToPixels(240), dipToPixels(36))
            params.startToStart = ConstraintSet.PARENT_ID
            params.topToTop = binding.recycler.id

            view.setAnchorBefore(binding.frame.id)
            viewGroup.addViewByOrder(view, params)
        }
    }
}
