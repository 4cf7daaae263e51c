/*
 * Handles top_bar_bg_color by giving the toolbar and the status-bar holder the same background
 * color.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import android.graphics.Color
import android.net.Uri
import com.netease.cloudmusic.navbar.ImmersiveHelper

class TopBarColorHandler(immersive: ImmersiveHelper<*, *>) : ImmersiveParamHandler(immersive, "top_bar_bg_color") {

    override fun handleParam(uri: Uri, queryParam: String): Boolean {
        try {
            // '#' is prefixed, so "336699" parses. An invalid value is caught and only logged, and
            // a null view is skipped.
            val colorValue = Color.parseColor("#$queryParam")
            immersive.getToolbar()?.setBackgroundColor(colorValue)
            immersive.getStatusBarHolder()?.setBackgroundColor(colorValue)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return true
    }
}
