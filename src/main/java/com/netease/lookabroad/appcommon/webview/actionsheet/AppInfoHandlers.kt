/*
 * Fills the base class's handler map with two call names, each bound to a handler class, and
 * offers itself only to H5 and RN containers.
 */
package com.netease.lookabroad.appcommon.webview.actionsheet

import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase
import com.netease.lookabroad.appcommon.webview.handler.gmoyi.ProfileHandler
import com.netease.lookabroad.appcommon.webview.handler.gmoyi.ProfilePictureHandler

/**
 * "gmoyi.user": the user's own profile calls of the gmoyi set under the user module.
 */
class AppInfoHandlers(bridge: JsBridgeDispatcher) : EventHandlerBase(bridge) {

    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN
    }

    /**
     * Each key names one call, and reusing a key replaces the class stored for it.
     */
    override fun registerHandlers() {
        handlerClasses["userInfo"] = ProfileHandler::class.java
        handlerClasses["authPhoto"] = ProfilePictureHandler::class.java
    }
}
