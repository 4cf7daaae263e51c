/*
 * Handles nm_style: only the value "sbt" acts, making the status bar transparent, and every value
 * returns false.
 */
package com.netease.cloudmusic.live.hybrid.bridge

import android.net.Uri
import com.netease.cloudmusic.navbar.ImmersiveHelper

class NmStyleHandler(immersive: ImmersiveHelper<*, *>) : ImmersiveParamHandler(immersive, "nm_style") {

    override fun handleParam(uri: Uri, queryParam: String): Boolean {
        when (queryParam) {
            "sbt" -> {
                // 沉浸式状态栏
                immersive.setTransparentStatusBar(false)
                // The preceding false call means the helper sees both states in order, ending on
                // transparent.
                immersive.setTransparentStatusBar(true)
            }
        }
        return false
    }
}
