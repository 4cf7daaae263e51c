/*
 * Wraps a FrameLayout and adds each attached view so it fills the parent, pushed down by a 60dp
 * top margin that dipToPixels converts to pixels.
 */
package com.netease.cloudmusic.live.hybrid.clicklistener

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.utils.dipToPixels

class TopInsetLargePlugin(p:  FrameLayout):ViewGroupWrapper<FrameLayout>(p) {
    override fun attachView(view: View) {
        viewGroup.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT).apply { topMargin = dipToPixels(60) })
    }


}
