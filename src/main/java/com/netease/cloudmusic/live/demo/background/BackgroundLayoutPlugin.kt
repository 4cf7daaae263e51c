/*
 * Makes an added view fill the wrapped ConstraintLayout on all four sides, and anchors it before
 * the liveRoomNo view before inserting it through addViewByOrder.
 */
package com.netease.cloudmusic.live.demo.background

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorBefore

class BackgroundLayoutPlugin(layout: ConstraintLayout) : ViewGroupWrapper<ConstraintLayout>(layout) {

    override fun attachView(view: View) {
        // A size of 0 by 0 with constraints to all four parent edges means match-constraints, so
        // the view stretches to the parent's full bounds.
        val layoutParams = ConstraintLayout.LayoutParams(0, 0)
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        // The anchor is set before the view is added.
        view.setAnchorBefore(IdRes2.liveRoomNo)
        viewGroup.addViewByOrder(view, layoutParams)
    }
}
