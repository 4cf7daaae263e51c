/*
 * Answers a web or React Native page with the app's current language under the key current in a
 * success reply. The language from LanguageHelper is first converted by LanguageMap.toFront. The
 * request payload is never read, and no failure reply is sent.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.LanguageMap
import org.json.JSONObject

class LanguageHandler(bridge: JsBridgeDispatcher) : AbstractHandler(bridge) {
    override fun supports(webType: ContainerType): Boolean {
        return webType === ContainerType.H5 || webType === ContainerType.RN
    }

    override fun dispatch2(rpcMessage: JsMessage) {
        val json = JSONObject()
        val current = LanguageHelper.getCurrentLanguage()
        json.put("current", LanguageMap.toFront(current))
        bridge.sendResponse(JsResponse.RpcResponses.okWithData(rpcMessage, json))
    }
}
