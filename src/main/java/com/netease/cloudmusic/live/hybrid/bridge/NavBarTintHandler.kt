/*
 * Handles the nav_bar_tint_color query parameter. It paints the status bar and navigation bar in
 * one color, then applies the updated builder through the immersive helper.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import android.graphics.Color
import android.net.Uri
import com.netease.cloudmusic.common.framework2.base.BaseActivity
import com.netease.cloudmusic.navbar.ToolbarBuilder
import com.netease.cloudmusic.navbar.ImmersiveHelper
import com.netease.cloudmusic.navbar.ToolbarListener

class NavBarTintHandler<A>(
    immersive: ImmersiveHelper<A, ToolbarBuilder<A>>, private val config: ToolbarBuilder<A>
) : ImmersiveParamHandler(immersive, "nav_bar_tint_color") where A : BaseActivity, A : ToolbarListener {

    private val helper = immersive

    override fun handleParam(uri: Uri, queryParam: String): Boolean {
        try {
            // The value arrives without '#', e.g. "ff0000" becomes "#ff0000". A malformed value
            // throws IllegalArgumentException, which is caught before either bar changes, and true
            // is still returned.
            val tint = Color.parseColor("#$queryParam")

            config.setStatusBarColor(tint)
            config.setNavBarColor(tint)

            helper.applyConfig(config)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return true
    }
}
