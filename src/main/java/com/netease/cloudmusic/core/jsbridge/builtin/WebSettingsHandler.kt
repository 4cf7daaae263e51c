package com.netease.cloudmusic.core.jsbridge.builtin

import android.webkit.WebSettings
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.core.webview.WebViewFragment

/**
 * WebView 设置相关 handler。
 */
class WebSettingsHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {
    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5
    }

    override fun registerHandlers() {
        mHandlerClassMap["zoom"] = ZoomHandler::class.java
    }

    class ZoomHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            val fragment = mDispatcher.fragment
            if (fragment is WebViewFragment) {
                val webSettings: WebSettings = fragment.getWebView().getSettings()
                webSettings.setTextZoom(rpcMessage.payload.optInt("zoom", 100))
                fragment.getWebView().getSettings().setSavePassword(false)
                mDispatcher.sendResponse(JsResponse.RpcResponses.ok(null))
                return
            }
            mDispatcher.sendResponse(JsResponse.RpcResponses.withCode(null, 500))
        }
    }
}
