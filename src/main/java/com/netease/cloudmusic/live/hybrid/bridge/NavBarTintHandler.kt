package com.netease.cloudmusic.live.hybrid.bridge

import android.graphics.Color
import android.net.Uri
import com.netease.cloudmusic.common.framework2.base.BaseActivity
import com.netease.cloudmusic.navbar.ImmersiveConfig
import com.netease.cloudmusic.navbar.ImmersiveHelper
import com.netease.cloudmusic.navbar.ToolbarListener

class NavBarTintHandler<A>(
    private val immersive: ImmersiveHelper<A, ImmersiveConfig<A>>, private val config: ImmersiveConfig<A>
) : ImmersiveParamHandler(immersive, "nav_bar_tint_color") where A : BaseActivity, A : ToolbarListener {

    override fun handleParam(uri: Uri, queryParam: String): Boolean {
        try {
            // The value comes without '#'; an unparsable one throws before the config changes, so
            // no half-applied tint is left behind.
            val tint = Color.parseColor("#$queryParam")

            config.setStatusBarColor(tint)
            config.setNavBarColor(tint)

            // The setters only change the config; nothing on screen changes until it is applied
            // here.
            immersive.applyConfig(config)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return true
    }
}
