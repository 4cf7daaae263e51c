/*
 * When a bridge request from an H5 or RN container carries a non-empty matchId, the handler posts
 * the whole request JSON to a JSON observer taken from the event center and then finishes the
 * hosting activity. The event center lookup runs once, on first use, and is cached for the
 * handler's lifetime.
 */
package com.netease.lookabroad.appcommon.webview.actionsheet

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.appcommon.webview.event.JsonObserverProvider
import org.json.JSONObject

class CloseMatchHandler(d: JsBridgeDispatcher) : AbstractHandler(d) {

    private val eventCenterLazy: JsonObserverProvider by lazy {
        ServiceLocator.get(IEventCenter::class.java).of(JsonObserverProvider::class.java)
    }

    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN
    }

    private fun getEventCenter(): JsonObserverProvider {
        return eventCenterLazy
    }

    override fun execute2(request: JSONObject?, callbackId: Long, action: String?) {
        val matchId = request?.optString("matchId")
        // A null request, or a missing or empty matchId, does nothing here: nothing is posted and
        // the activity stays open.
        if (request != null && !matchId.isNullOrEmpty()) {
            getEventCenter().getJsonObserver().post(request)
            bridge.activity?.finish()
        }
    }
}
