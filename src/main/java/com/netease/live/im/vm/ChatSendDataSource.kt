/*
 * Sends a chat room message over the HTTP API and exposes its progress as LiveData through
 * LiveDataLoader, with the MessageResource as the request. The Retrofit service is created on
 * first use from the network service's retrofit instance.
 */
package com.netease.live.im.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import com.netease.live.im.chat.MessageResource
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class ChatSendDataSource(scope: CoroutineScope) : LiveDataLoader<MessageResource, JSONObject>(scope) {


    //持有一个 call 实例

    private val api by lazy {
        ServiceLocator.get(INetworkService::class.java)
            .apiRetrofit.create(ChatApi::class.java)
    }

    fun send(id: String, request: MessageResource): LiveData<StatusResult<MessageResource, JSONObject>> {
        return load(request) {
            val msgBody = JSONObject().apply {
                put("msg", request.text)
            }
            // Fields go out under these server names, with retryCount sent as msgType and text2 as
            // bizType; a null contentJson or metaJson becomes an empty object, and msgBody wraps
            // the text under "msg".
            val param = mapOf(
                "chatroomId" to id,
                "msgType" to request.retryCount,
                "bizType" to request.text2,
                "biLog" to request.payloadJson.toString(),
                "clientExt" to (request.contentJson ?: JSONObject()),
                "clientInfo" to (request.metaJson ?: JSONObject()),
                "msgBody" to msgBody.toString()
            )
            api.sendMessage(
                param
            )
        }
    }

}
