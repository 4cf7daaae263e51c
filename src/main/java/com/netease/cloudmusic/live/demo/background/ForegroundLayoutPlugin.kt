/*
 * Makes an added view fill the wrapped ConstraintLayout. It is anchored after the liveRoomNo view
 * and before the topLayer view, then inserted through addViewByOrder.
 */
package com.netease.cloudmusic.live.demo.background

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorAfter
import com.netease.cloudmusic.ui.anchor.setAnchorBefore

class ForegroundLayoutPlugin(layout: ConstraintLayout) : ViewGroupWrapper<ConstraintLayout>(layout) {

    override fun attachView(view: View) {
        // A size of 0 by 0 with all four parent constraints makes the view stretch to the parent's
        // bounds.
        val layoutParams = ConstraintLayout.LayoutParams(0, 0)
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        // Both anchors are set before the view is added, which places it between the two anchor
        // views in the insert order.
        view.setAnchorBefore(IdRes2.topLayer)
        view.setAnchorAfter(IdRes2.liveRoomNo)
        viewGroup.addViewByOrder(view, layoutParams)
    }
}
