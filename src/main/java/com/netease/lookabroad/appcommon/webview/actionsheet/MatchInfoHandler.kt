/*
 * Registers match-related bridge actions for H5 and RN containers; its single action,
 * "matchInfoInMinimize", goes to CloseMatchHandler, which posts the match data and closes the
 * activity.
 */
package com.netease.lookabroad.appcommon.webview.actionsheet

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase
import com.netease.cloudmusic.core.container.ContainerType

class MatchInfoHandler(d: JsBridgeDispatcher) : EventHandlerBase(d) {

    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN
    }

    override fun registerHandlers() {
        handlerClasses["matchInfoInMinimize"] = CloseMatchHandler::class.java
    }
}
