package com.netease.lookabroad.appcommon.image

import android.view.View
import com.netease.cloudmusic.utils.ViewHelper

/** Sizes a spacer view to the status bar's height, for pages drawn under it. */
fun View.fitStatusBar() {
    val params = layoutParams ?: return
    params.height = ViewHelper.getViewStatusBarHeight(this)
    layoutParams = params
}
