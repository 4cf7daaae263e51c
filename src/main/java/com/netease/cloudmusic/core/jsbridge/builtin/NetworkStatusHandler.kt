/*
 * Reports network reachability to H5 and RN pages, both on request and as pushed events.
 * Construction registers a connectivity broadcast receiver on the dispatcher's activity. On each
 * broadcast it reads the current network type, maps it to "wifi", "wwan" or "offline" and sends a
 * reachabilityChanged event with that status. The one-shot "info" query is served by
 * PrefetchHandler.NetworkStatusHandler. Because the receiver is registered in init, release must
 * be called to unregister it.
 */
package com.netease.cloudmusic.core.jsbridge.builtin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.PrefetchHandler
import com.netease.cloudmusic.core.jsbridge.message.JsonBuilder
import com.netease.cloudmusic.core.jsbridge.event.ReachabilityEvents
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.utils.NetworkUtils

/**
 * 网络状态处理器
 *
 * H5返回参数：
 * {
 *      status: string // 当前连接状态 'offline' | 'wifi' | 'wwan'
 * }
 *
 * 网络变化事件返回参数：同上述返回参数
 * fromJson实现参考[ReachabilityEvents.fromJson]
 *
 */
class NetworkStatusHandler(private val dispatcher: JsBridgeDispatcher):BaseContainerHandler(dispatcher) {

    private val networkReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // The status is read fresh from NetworkUtils rather than from the intent, so the event
            // reflects the network type at delivery time.
            val networkStatus = NetworkUtils.getNetworkType()
            // 1：移动网络，2：WiFi，其他：无网络
            val status = if (networkStatus == 2){
                "wifi"
            }else if (networkStatus == 1){
                "wwan"
            }else{
                "offline"
            }
            val json = JsonBuilder.toJsonString("status", status)
            // The event carries the same {status} shape that the info query returns to the page.
            bridge.sendEvent(ReachabilityEvents.reachabilityChanged(json))
        }
    }

    init {
        // Registration is tied to construction and undone only in release.
        dispatcher.activity.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN
    }

    override fun registerHandlers() {
        // Answers to the "info" query come from the prefetch handler, not from this class's
        // receiver.
        handlerClasses["info"] = PrefetchHandler.NetworkStatusHandler::class.java
    }

    override fun release() {
        super.release()
        dispatcher.activity.unregisterReceiver(networkReceiver)
    }
}
