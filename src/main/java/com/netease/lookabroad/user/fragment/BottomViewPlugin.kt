/*
 * Attaches views to the bottom edge of a CoordinatorLayout, at full width and as tall as their
 * content.
 */
package com.netease.lookabroad.user.fragment

import android.view.View
import android.view.ViewGroup
import android.view.Gravity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper

class BottomViewPlugin internal constructor(layout: CoordinatorLayout) : ViewGroupWrapper<CoordinatorLayout>(layout) {
    override fun attachView(view: View) {
        // Any layout params the view already had are replaced, so a caller's size or gravity is
        // lost.
        val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        view.layoutParams = params
        viewGroup.addView(view)
    }
}
