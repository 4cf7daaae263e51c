/*
 * Returns the current user's profile, fetched from IProfileService through ServiceLocator2, to a
 * web or React Native page. A missing service or profile, or any exception while building the
 * reply, answers with failure 500.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import com.alibaba.fastjson.JSON
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import org.json.JSONObject

class ProfileHandler(bridge: JsBridgeDispatcher) : AbstractHandler(bridge) {

    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN
    }

    override fun dispatch2(rpcMessage: JsMessage) {
        super.dispatch2(rpcMessage)

        try {
            val json = JSONObject()
            val profileService = ServiceLocator2.get(
                IProfileService::class.java
            )
            val profile = profileService?.profile()
            if (null != profile) {
                json.put("code", 200)
                // The profile is serialized with fastjson and parsed back into an org.json object
                // so it can be nested under data, with code 200 beside it in the reply body.
                json.put("data", JSONObject(JSON.toJSONString(profile)))
                bridge.sendResponse(JsResponse.RpcResponses.okWithData(rpcMessage, json))
            } else {
                bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            bridge.sendResponse(JsResponse.RpcResponses.failure(rpcMessage, 500))
        }
    }

    class ProfileStub

}
