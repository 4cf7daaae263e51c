/*
 * Gives H5 pages one zoom method. It sets the WebView's text zoom and answers ok when the bridge's
 * fragment is a WebViewFragment, and answers 500 otherwise.
 */
package com.netease.cloudmusic.core.jsbridge.builtin

import android.webkit.WebSettings
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.lookabroad.appcommon.webview.WebViewFragment

/**
 * WebView 设置相关 handler。
 */
class WebSettingsHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {
    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5
    }

    override fun registerHandlers() {
        handlerClasses["zoom"] = ZoomHandler::class.java
    }

    class ZoomHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5
        }

        /**
         * zoom is a percentage and defaults to 100 when it is absent or not numeric; 150 shows
         * text at one and a half times normal size. Each call also turns off password saving.
         */
        override fun dispatch2(rpcMessage: JsMessage) {
            val fragment = bridge.fragment
            if (fragment is WebViewFragment) {
                val webSettings: WebSettings = bridge.webView.getSettings()
                webSettings.setTextZoom(rpcMessage.payload.optInt("zoom", 100))
                bridge.webView.getSettings().setSavePassword(false)
                bridge.sendResponse(JsResponse.RpcResponses.ok(rpcMessage))
                return
            }
            bridge.sendResponse(JsResponse.RpcResponses.withCode(rpcMessage, 500))
        }
    }
}
