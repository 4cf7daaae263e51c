/*
 * Turns page-reported events into timing records for the statistic service, for both H5 and RN
 * containers. setContext stores a context object on the outer handler, and every later add request
 * reads it. dispatch2 only remembers the event name; the record is built and logged when the
 * handler is released, so its time is the release time. The outer context is shared by all
 * EventStatisticHandler instances of the same StatisticHandler.
 */
package com.netease.cloudmusic.core.jsbridge.handler

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.holder.HolderProvider
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.core.webcache.api.ApiAgent
import com.netease.cloudmusic.core.webview.WebViewFragment2

class StatisticHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {

    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN
    }

    /**
     * The shared context copied into every record. It starts empty and is replaced as a whole by
     * each setContext.
     */
    private var context = JSONObject()

    override fun registerHandlers() {
        handlerClasses["add"] = EventStatisticHandler::class.java
        handlerClasses["setContext"] = SetContextHandler::class.java
    }

    inner class SetContextHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5 || webType == ContainerType.RN
        }

        /**
         * The context is copied by serialising the payload object and parsing it with fastjson,
         * since records are fastjson objects. A missing context or a parse failure leaves the
         * previous one in place.
         */
        override fun dispatch2(rpcMessage: JsMessage) {
            super.dispatch2(rpcMessage)
            if (!rpcMessage.payload.isNull("context")) {
                try {
                    this@StatisticHandler.context = JSON.parseObject(
                        rpcMessage.payload.getJSONObject("context").toString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    inner class EventStatisticHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {

        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5 || webType == ContainerType.RN
        }

        private var eventName: String? = null
        override fun dispatch2(rpcMessage: JsMessage) {
            super.dispatch2(rpcMessage)
            // A missing event name still produces a record, keyed by an empty name.
            val event = if (!rpcMessage.payload.isNull("event")) rpcMessage.payload.getString("event") else ""
            eventName = event
        }

        /**
         * Builds the record only if dispatch2 ran first; a handler released without a request logs
         * nothing.
         */
        override fun release() {
            val name = eventName
            if (name != null) {
                val data = JSONObject()
                data["mspm"] = "NativeApplication"
                data["type"] = "hybridStatistic"
                data["_context"] = this@StatisticHandler.context
                data["_apiPreload"] = ApiAgent.openLoadApi
                // The event name maps to the current time in milliseconds at release, for example
                // open: <ms>, alongside the fixed mspm and type fields.
                data[name] = System.currentTimeMillis()
                // The container checks below only inspect the proxy or holder and add no fields.
                val containerType = bridge.getConnectionType()
                if (containerType != null) {
                    when (containerType) {
                        ContainerType.H5 -> {
                            val fragment = this.webContainer
                            if (fragment != null && fragment.getProxy() != null) {
                                // The web view proxy and the RN holder carry nothing to add to
                                // the event, which is logged below for every container.
                            }
                        }

                        ContainerType.RN -> {
                            val rec = rnContainer
                            if (rec != null && rec.getHolder() != null) {
                            }
                        }

                        else -> {}
                    }
                }
                // If no IStatistic service is registered, the record is dropped without notice.
                val statistic = ServiceLocator2.getService(IStatistic::class.java)
                if (statistic != null) {
                    statistic.logJSON("sysdebug", data)
                }
            }
        }

        /**
         * The page's WebViewFragment2, taken from the bridge fragment first and then from the
         * activity, or null if neither is one.
         */
        private val webContainer: WebViewFragment2?
            get() = if (bridge.fragment is WebViewFragment2) {
                bridge.fragment as WebViewFragment2
            } else if (bridge.activity is WebViewFragment2) {
                bridge.activity as WebViewFragment2
            } else {
                null
            }

        /**
         * The activity when it provides an RN holder, or null otherwise.
         */
        private val rnContainer: HolderProvider?
            get() = if (bridge.activity is HolderProvider) {
                bridge.activity as HolderProvider
            } else {
                null
            }
    }
}
