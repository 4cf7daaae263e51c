/*
 * Lets an H5 page subscribe to the host's resume, pause and query-change events. A show, hide or
 * queryDidChange request only records who asked. The matching onResume, onPause or onQueryChange
 * event later arrives in that handler's accept and is answered against the recorded request.
 * Nothing disarms a handler, so each later event answers the same request again.
 */
package com.netease.cloudmusic.core.jsbridge.handler

import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import org.json.JSONObject

class PageVisibilityHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {
    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5
    }

    override fun registerHandlers() {
        handlerClasses["show"] = ShowHandler::class.java
        handlerClasses["hide"] = HideHandler::class.java
        handlerClasses["queryDidChange"] = QueryChangeHandler::class.java
    }

    override fun registerParamTypes() {
        eventParamTypes["onResume"] = arrayOf(ShowHandler::class.java)
        eventParamTypes["onPause"] = arrayOf(HideHandler::class.java)
        eventParamTypes["onQueryChange"] = arrayOf(QueryChangeHandler::class.java)
    }

    /**
     * Answers the latest show request with code 200 on every onResume.
     */
    class ShowHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher), StringPairCallback {
        private var armed = false
        private var timestamp: Long = 0
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5
        }

        /**
         * Records the request id and arms the handler. A second request replaces the id, so only
         * the newest caller is answered.
         */
        override fun execute2(params: JSONObject?, requestId: Long, requestTag: String?) {
            timestamp = requestId
            armed = true
        }

        override fun accept(key: String?, payload: String?) {
            // Events that arrive before any show request, or that carry another key, are ignored.
            if (key != null && key == "onResume" && armed) {
                bridge.sendCodeCallback(200, timestamp, null)
            }
        }
    }

    /**
     * Mirrors ShowHandler for hide requests and onPause.
     */
    class HideHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher), StringPairCallback {
        private var armed = false
        private var timestamp: Long = 0
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5
        }

        override fun execute2(params: JSONObject?, requestId: Long, requestTag: String?) {
            timestamp = requestId
            armed = true
        }

        override fun accept(key: String?, payload: String?) {
            if (key != null && key == "onPause" && armed) {
                bridge.sendCodeCallback(200, timestamp, null)
            }
        }
    }

    class QueryChangeHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher), StringPairCallback {
        /**
         * Holds the latest queryDidChange request. It stays set, so each onQueryChange answers it
         * again.
         */
        private var pendingMessage: JsMessage? = null
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            pendingMessage = rpcMessage
        }

        override fun accept(key: String?, payload: String?) {
            val message = pendingMessage ?: return
            // The event payload is passed through unchanged as the JSON body of the reply.
            val response = JsResponse.RpcResponses.okWithJson(message, payload)
            bridge.sendResponse(response)
        }
    }
}
