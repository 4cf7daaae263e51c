/*
 * Passes purchase-flow events to the page and to React Native. dispatch2 registers two observers
 * on the string and boolean channels of the StringBoolObserverProvider event center. The order
 * observer answers the stored request with the new order id, and the purchase observer broadcasts
 * the result as an intent. Each observer removes itself after the first event it handles.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.log.Logger2
import com.netease.lookabroad.appcommon.webview.event.StringBoolObserverProvider
import org.json.JSONObject

class OrderConfirmHandler(bridge: JsBridgeDispatcher) : AbstractHandler(bridge) {

    /**
     * Resolved on first use, so the service lookup happens only when dispatch2 or an observer
     * needs it.
     */
    private val eventCenter by lazy {
            ServiceLocator.get(IEventCenter::class.java)
                .of(
                    StringBoolObserverProvider::class.java
                )
        }

    private var rpcMessage: JsMessage? = null

    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN
    }

    override fun execute2(payload: JSONObject?, requestCode: Long, tag: String?) {
        val activity: FragmentActivity = bridge.activity as? FragmentActivity ?: return
    }

    override fun dispatch2(rpcMessage: JsMessage) {
        this.rpcMessage = rpcMessage
        super.dispatch2(rpcMessage)
        // Nothing is registered unless the bridge's activity is a FragmentActivity; otherwise the
        // request gets no reply from here.
        val activity: FragmentActivity = bridge.activity as? FragmentActivity ?: return

        // 购买结果改变事件
        eventCenter.booleanObserver.observeNoStickyForever(purchaseResultObserver)
        // 订单生成事件
        eventCenter.stringObserver.observeNoStickyForever(orderObserver)
    }

    private val purchaseResultObserver = object : Observer<Boolean> {
        override fun onChanged(purchaseResult: Boolean?) {
            Logger2.error("OrderConfirmFragmentPurchase", "receive result $purchaseResult")
            // 将消息通过广播通知rn
            val intent = Intent("rn_event_googlepay_result")
            // %b prints the Boolean, and a null result prints as false, giving {'code': 200,
            // 'success':false}.
            val paramStr = String.format("{'code': 200, 'success':%b}", purchaseResult)
            intent.putExtra("params", paramStr)
            AppContext.get().sendBroadcast(intent)
            eventCenter.booleanObserver.removeObserver(this)
        }
    }

    private val orderObserver = object : Observer<String> {
        override fun onChanged(orderId: String?) {
            // A null or empty id is ignored, and the observer stays registered, waiting for a real
            // order id.
            if (TextUtils.isEmpty(orderId)) return
            Logger2.error("OrderConfirmFragmentPurchase", "receive order $orderId")

            val dataJson = JSONObject()
            dataJson.put("orderId", orderId)
            // Replies to the rpcMessage stored by the latest dispatch2.
            bridge.sendResponse(JsResponse.RpcResponses.okWithData(rpcMessage, dataJson))

            eventCenter.stringObserver.removeObserver(this);
        }
    }
}
