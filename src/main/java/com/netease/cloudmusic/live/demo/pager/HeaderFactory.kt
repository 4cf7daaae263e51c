/*
 * Supplies plugins that place views in the live room overlay's paged layout as a header below the
 * guideline. create ignores the requested class, so every call returns a new HeaderLayoutPlugin
 * bound to binding.pagedLayout. Its attachView constrains the view and adds it through the anchor
 * ordering helpers.
 */
package com.netease.cloudmusic.live.demo.pager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.room.ViewModelFactory
import com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout
import com.netease.cloudmusic.structure.plugin.ConstraintFakeLocator
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorAfter
import com.netease.cloudmusic.ui.anchor.setAnchorBefore
import com.netease.cloudmusic.utils.ScreenUtils

class HeaderFactory(private val binding: LiveRoomOverlayBinding) : ViewModelFactory {

    override fun create(clazz: Class<*>): ViewAttacher {
        return HeaderLayoutPlugin(binding.pagedLayout)
    }

    /**
     * Inner so that attachView can read the outer binding's guideline id.
     */
    inner class HeaderLayoutPlugin(liveContainer: PagedConstraintLayout) :
        ConstraintFakeLocator(liveContainer) {

        override fun attachView(view: View) {
            // Width 0 with start and end tied to the parent makes the view span the parent's full
            // width.
            val layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                topToBottom = binding.guideline.id
                topMargin = ScreenUtils.dpToPx(10f)
            }
            view.setAnchorAfter(IdRes2.headerPrevAnchor)
            view.setAnchorBefore(IdRes2.headerNextAnchor)
            viewGroup.addViewByOrder(view, layoutParams)
        }
    }
}
