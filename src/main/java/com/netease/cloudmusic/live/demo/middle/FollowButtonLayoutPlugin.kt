package com.netease.cloudmusic.live.demo.middle

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorAfter
import com.netease.cloudmusic.utils.dipToPixels

class FollowButtonLayoutPlugin(layout: PagedConstraintLayout) : ViewGroupWrapper<ConstraintLayout>(layout) {
    override fun attachView(view: View) {
        // Height 0 with top and bottom constraints makes the button fill the space between
        // the header (paged_horizontal, as the pendant relocation has it) and BOTTOM_BAR, less
        // 15 dp margins at each end (SPACE_MIDDLE is the bottom bar's own bottom).
        ConstraintLayout.LayoutParams(dipToPixels(90), 0).apply {
            endToEnd = ConstraintSet.PARENT_ID
            topToBottom = com.netease.cloudmusic.live.demo.R.id.paged_horizontal
            topMargin = dipToPixels(15)
            bottomToBottom = IdRes2.BOTTOM_BAR
            bottomMargin = dipToPixels(15)
        }.also { params ->
            setAnchorAfter(view, params.topToBottom)
            addViewByOrder(viewGroup, view, params)
        }
    }
}
