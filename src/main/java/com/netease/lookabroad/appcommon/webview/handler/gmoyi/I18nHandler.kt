/*
 * Loads language strings for a requested module and returns them to the page as the call's
 * response.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.lookabroad.appcommon.language.LanguageHelper
import org.json.JSONObject

class I18nHandler(dispatcher: JsBridgeDispatcher?) : AbstractHandler(dispatcher) {

    override fun supports(webType: ContainerType): Boolean =
        webType == ContainerType.H5 || webType == ContainerType.RN

    override fun dispatch2(rpcMessage: JsMessage) {
        // The "module" value is what gets passed as the language to load.
        val lang = rpcMessage.payload.optString("module")
        // The response is sent from the load callback, so the call stays open until loading
        // finishes; the result is wrapped under "data".
        LanguageHelper.loadLanguageAsync(lang) {
            val data = JSONObject()
            data.put("data", it)
            bridge.sendResponse(JsResponse.RpcResponses.okWithData(rpcMessage, data))
        }
    }
}
