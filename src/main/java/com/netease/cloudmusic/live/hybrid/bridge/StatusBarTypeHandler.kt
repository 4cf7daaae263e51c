/*
 * Handles status_bar_type by switching the status bar's light mode.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import android.net.Uri
import com.netease.cloudmusic.navbar.ImmersiveHelper

class StatusBarTypeHandler(immersive: ImmersiveHelper<*, *>) : ImmersiveParamHandler(immersive, "status_bar_type") {

    override fun handleParam(uri: Uri, queryParam: String): Boolean {
        // Only "light" passes true to setLightStatusBar; any other value passes false.
        val isDarkColor = queryParam == "light"
        immersive.setLightStatusBar(isDarkColor)
        return true
    }
}
