/*
 * Wraps a FrameLayout and adds each attached view as MATCH_PARENT both ways, offset by a 20dp top
 * margin converted with dipToPixels, so that strip of the parent stays uncovered.
 */
package com.netease.cloudmusic.live.hybrid.clicklistener

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.utils.dipToPixels

class TopInsetSmallPlugin(p: FrameLayout) :
    ViewGroupWrapper<FrameLayout>(p) {


    override fun attachView(view: View) {
        viewGroup.addView(
            view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                topMargin = dipToPixels(20)
            })
    }

}
