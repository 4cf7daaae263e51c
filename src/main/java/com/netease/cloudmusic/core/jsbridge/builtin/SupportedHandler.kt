/*
 * Answers the _supported query. It looks up the module handler on the dispatcher and, for
 * container handlers, the method handler inside it, checking each with supports against the
 * dispatcher's current connection type. The reply is always an ok response whose supported value
 * is true or false.
 */
package com.netease.cloudmusic.core.jsbridge.builtin

import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler

/**
 * 功能检测 handler：查询某个模块及其方法在当前容器中是否可用。
 */
class SupportedHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {
    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN || webType == ContainerType.FLUTTER
    }

    override fun registerHandlers() {
        handlerClasses["_supported"] = SupportedQueryHandler::class.java
    }

    class SupportedQueryHandler(private val dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5 || webType == ContainerType.RN || webType == ContainerType.FLUTTER
        }

        /**
         * An unknown module, an unknown method or an unsupported connection type answers false.
         * For a module that is not an EventHandlerBase the method name is never checked, so a
         * module that supports the type answers true for any method.
         */
        override fun dispatch2(rpcMessage: JsMessage) {
            val module = rpcMessage.payload.optString("module")
            val method = rpcMessage.payload.optString("method")
            val handler = dispatcher.getHandler(module)
            if (handler == null || !handler.supports(dispatcher.connectionType)) {
                dispatcher.sendResponse(JsResponse.RpcResponses.okWithValues(rpcMessage, "supported", false))
                return
            }
            if (handler is EventHandlerBase) {
                val methodHandler = handler.getHandler(method)
                if (methodHandler == null || !methodHandler.supports(dispatcher.connectionType)) {
                    dispatcher.sendResponse(JsResponse.RpcResponses.okWithValues(rpcMessage, "supported", false))
                    return
                }
            }
            dispatcher.sendResponse(JsResponse.RpcResponses.okWithValues(rpcMessage, "supported", true))
        }
    }
}
