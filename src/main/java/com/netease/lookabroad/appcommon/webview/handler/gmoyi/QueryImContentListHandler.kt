/*
 * Answers a JS bridge request from H5 or RN pages with the next list of reported IM messages.
 * dispatch2 keeps the request and, when the host activity is a FragmentActivity, subscribes an
 * observer to the event center's reportObserver. The observer turns each ReportMsgMeta into JSON,
 * replies to the kept request under reportIMContentList, then unsubscribes. rpcMessage is the
 * state shared between the two.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.log.Logger2
import com.netease.lookabroad.appcommon.webview.event.ReportMsgMeta
import com.netease.lookabroad.appcommon.webview.event.ReportObserverProvider
import org.json.JSONArray
import org.json.JSONObject

class QueryImContentListHandler(dispatch: JsBridgeDispatcher?) : AbstractHandler(dispatch) {

    private var rpcMessage: JsMessage? = null

    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN
    }

    /**
     * Resolved once on first use and reused for both subscribing and unsubscribing.
     */
    private val eventCenterLazy by lazy {
        ServiceLocator.getService(IEventCenter::class.java).of(ReportObserverProvider::class.java)
    }
    private fun resolveEventCenter() = eventCenterLazy


    override fun execute2(payload: JSONObject?, requestId: Long, message: String?) {

    }

    override fun dispatch2(rpcMessage: JsMessage) {
        // Stored before subscribing so the observer has a request to answer.
        this.rpcMessage = rpcMessage
        super.dispatch2(rpcMessage)
        // With any other activity no observer is registered and no list reply is sent.
        if (bridge.activity !is FragmentActivity) return
        resolveEventCenter().reportObserver.observeNoStickyForever(
            observer
        )
    }

    private val observer = object : Observer<List<ReportMsgMeta>> {
        override fun onChanged(t: List<ReportMsgMeta>?) {
            Logger2.e("QueryIMContentListHandler", "receive result $t")
            if (t != null) {
                val jsonArray = JSONArray()
                t.forEach {
                    // Each item goes through fastjson to a string and back into an org.json object
                    // so it can sit in the JSONArray.
                    jsonArray.put(JSONObject(JSON.toJSONString(it)))
                }
                bridge.sendResponse(
                    JsResponse.okWithValues(
                        rpcMessage,
                        "reportIMContentList",
                        jsonArray
                    )
                )
            }
            // Only the first delivery is answered, even when it is empty.
            resolveEventCenter().reportObserver.removeObserver(this)
        }
    }

}
