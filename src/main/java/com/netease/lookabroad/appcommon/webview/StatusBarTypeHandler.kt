/*
 * Handles the status_bar_type query parameter: every value except "dark" selects a light status
 * bar, and the parameter always counts as handled.
 */
package com.netease.lookabroad.appcommon.webview

import android.net.Uri
import com.netease.cloudmusic.live.hybrid.bridge.ImmersiveParamHandler
import com.netease.cloudmusic.navbar.ImmersiveHelper

class StatusBarTypeHandler(
    immersive: ImmersiveHelper<*, *>
) : ImmersiveParamHandler(immersive, "status_bar_type") {
    override fun handleParam(uri: Uri, queryParam: String): Boolean {
        immersive.setLightStatusBar(queryParam != "dark")
        return true
    }
}
