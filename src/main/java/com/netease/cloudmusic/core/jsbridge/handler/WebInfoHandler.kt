/*
 * Serves three bridge calls, each mapped by name in registerHandlers: getInfo for H5, rnInfo for
 * RN, and collectEvent for both. getInfo and rnInfo answer with 500 when the fragment or activity
 * is not of the expected type. collectEvent flattens the message payload into alternating key and
 * value entries and adds its event attributes as a key-sorted JSON string, plus a type and a
 * container tag. It logs all of this through the statistics service under "WebviewMonitor" and
 * then answers ok.
 */
package com.netease.cloudmusic.core.jsbridge.handler

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.holder.HolderProvider
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.core.webview.WebViewFragment2
import org.json.JSONObject

class WebInfoHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {

    /**
     * The outer handler accepts H5 and RN, while each nested handler narrows this with its own
     * supports.
     */
    override fun supports(webType: ContainerType): Boolean {
        return webType === ContainerType.H5 || webType === ContainerType.RN
    }

    override fun registerHandlers() {
        handlerClasses["getInfo"] = GetInfoHandler::class.java
        handlerClasses["collectEvent"] = CollectEventHandler::class.java
        handlerClasses["rnInfo"] = RnInfoHandler::class.java
    }

    class RnInfoHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType === ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            val activity = bridge.activity
            if (activity is HolderProvider) {
                activity.getHolder()
                // this path has no usable result and always ends in an exception
                throw NullPointerException()
            }
            // Reached only when the activity does not implement HolderProvider.
            bridge.sendResponse(JsResponse.withCode(rpcMessage, 500))
        }
    }

    class GetInfoHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType === ContainerType.H5
        }

        override fun execute2(params: JSONObject?, callbackId: Long, callbackName: String?) {
            val fragment = bridge.fragment
            if (fragment is WebViewFragment2) {
                fragment.reload()
                // this path has no usable result and always ends in an exception
                throw NullPointerException()
            }

            // Reached only when the fragment is not a WebViewFragment2. The error goes out by
            // callback id and name rather than as a JsResponse.
            bridge.sendErrorCode(500, callbackId, callbackName)
        }
    }

    class CollectEventHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType === ContainerType.H5 || webType === ContainerType.RN
        }

        /**
         * Maps the connection type to the label logged as "container"; for example, H5 gives
         * "WebView". Any other enum value falls back to its enum name, and a null type gives an
         * empty string.
         */
        private fun containerName(): String {
            val type = bridge.connectionType
            if (type != null) {
                when (type) {
                    ContainerType.H5 -> return "WebView"
                    ContainerType.RN -> return "RN"
                    ContainerType.WEBSOCKET -> return "WebSocket"
                    ContainerType.FLUTTER -> return "flutter"
                    else -> {}
                }
            }
            return bridge.connectionType?.name ?: ""
        }

        /**
         * Copies only the top-level entries into a sorted map, so keys are ordered while nested
         * objects keep their own order. A null object yields an empty map, which prints as "{}".
         */
        private fun jsonToSortedMap(jsonObject: JSONObject?) = sortedMapOf<String, Any?>().apply {
            jsonObject?.keys()?.run {
                while (hasNext()) {
                    next().also {
                        put(it, jsonObject[it])
                    }
                }
            }
        }

        // 增加默认参数
        override fun dispatch2(rpcMessage: JsMessage) {
            super.dispatch2(rpcMessage)
            val eventAttr = rpcMessage.payload.optJSONObject("eventAttributes")
            // Example: {"b":1,"a":2} becomes the string {"a":2,"b":1}.
            val eventAttrPrinter = JSONObject(jsonToSortedMap(eventAttr)).toString()
            val attrs = mutableListOf<Any>()
            // Every other entry that is present and not JSON null goes in as its key followed by
            // its value. For example, "name":"x" adds "name" and then "x".
            for (key in rpcMessage.payload.keys()) {
                if (key != null && key != "eventAttributes" && !rpcMessage.payload.isNull(key)) {
                    attrs.add(key)
                    attrs.add(rpcMessage.payload[key])
                }
            }
            // The fixed entries come last. If the payload itself holds "type" or "container", both
            // that pair and the fixed one appear in the list.
            attrs.addAll(
                arrayOf(
                    "eventAttributes",
                    eventAttrPrinter,
                    "type",
                    "perfEvent",
                    "container",
                    containerName()
                )
            )
            // When the service lookup returns null, nothing is logged, but the call is still
            // answered ok.
            ServiceLocator2.get(IStatistic::class.java)?.logDevBI("WebviewMonitor", *attrs.toTypedArray())
            bridge.sendResponse(JsResponse.ok(rpcMessage))
        }
    }
}
