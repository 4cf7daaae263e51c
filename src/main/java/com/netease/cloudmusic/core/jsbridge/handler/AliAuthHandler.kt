/*
 * Exposes an "aliauth" bridge call to H5 and RN containers that starts a pay-service authorization
 * from a JSON order string. The same call is answered later with a success flag. The handler keeps
 * the pending message between dispatch2 and accept, so accept should only come after a dispatch2.
 */
package com.netease.cloudmusic.core.jsbridge.handler

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.pay.PayService
import org.json.JSONException

class AliAuthHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {

    override fun supports(webType: ContainerType): Boolean {
        return webType === ContainerType.H5 || webType === ContainerType.RN
    }

    override fun registerHandlers() {
        handlerClasses["aliauth"] = PayAuthHandler::class.java
    }

    override fun registerParamTypes() {
        // Associates the event name "onPayAuthFinished" with the nested handler class as its
        // parameter type.
        eventParamTypes["onPayAuthFinished"] = arrayOf(PayAuthHandler::class.java)
    }

    class PayAuthHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher), StringPairCallback {
        override fun supports(webType: ContainerType): Boolean {
            return webType === ContainerType.H5 || webType === ContainerType.RN
        }

        /**
         * Pending message, set by dispatch2 and read by accept. It stays null until the first
         * dispatch, and a second call before accept replaces it, so only the newest call gets
         * answered.
         */
        private var request: JsMessage? = null

        override fun dispatch2(rpcMessage: JsMessage) {
            request = rpcMessage
            var orderInfo: String? = null
            try {
                // A missing key makes getString throw. The exception is swallowed, so orderInfo
                // stays null and the 400 branch answers.
                orderInfo = rpcMessage.payload.getString("params")
            } catch (ignored: JSONException) {
            }
            if (null == orderInfo) {
                bridge.sendResponse(JsResponse.withCode(rpcMessage, 400))
                return
            }
            val service = ServiceLocator2.get(PayService::class.java)
            // Nothing is sent here; the response goes out later from accept.
            service.launch(bridge.activity, 10, orderInfo, null)
        }

        override fun accept(resultStatus: String?, success: String?) {
            // resultStatus is not used. parseBoolean gives true only for "true" in any letter
            // case, so null or any other text reports success as false.
            bridge.sendResponse(JsResponse.okWithValues(request, "success", java.lang.Boolean.parseBoolean(success)))
        }
    }
}
