/*
 * Starts a share from an H5 or RN page and reports its outcome back to that page. dispatch2 keeps
 * the request, maps the payload's channel number to a channel name and passes url and title to
 * IShareService. The outcome arrives later through accept as a StringPairCallback, which answers
 * the kept request. rpcMessage links the two, so a newer request replaces the one accept answers.
 */
package com.netease.lookabroad.appcommon.webview.handler.gmoyi

import androidx.collection.ArrayMap
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.handler.StringPairCallback
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.share.framework.IShareService
import com.netease.cloudmusic.share.framework.ShareContent2
import org.json.JSONObject

class ShareHandler(dispatch: JsBridgeDispatcher) : AbstractHandler(dispatch),
    StringPairCallback {

    /**
     * Keys are the channel numbers sent by the page; an unlisted number yields null from the
     * lookup.
     */
    private val shareChannelNames = ArrayMap<Int, String>().apply {
        putAll(
            mapOf(
                1 to "facebook",
                2 to "messenger",
                3 to "whatsapp",
                4 to "twiter"
            )
        )
    }

    override fun supports(webType: ContainerType?): Boolean {
        return webType == ContainerType.RN || webType == ContainerType.H5
    }

    private var rpcMessage: JsMessage? = null

    override fun accept(event: String?, data: String?) {
        try {
            // Data that fails to parse as JSON is swallowed by the catch below, leaving the
            // request unanswered.
            JSONObject(data).let {
                if (event == "Event_Share_Result") {
                    // Status 1 or 0 is echoed back as a successful reply carrying that status, 2
                    // becomes a code 500 reply, and any other status gets no reply.
                    when (it.optInt("status")) {
                        1 -> {
                            bridge.sendResponse(
                                JsResponse.okWithValues(
                                    rpcMessage,
                                    "status",
                                    1
                                )
                            )
                        }
                        0 -> {
                            bridge.sendResponse(
                                JsResponse.okWithValues(
                                    rpcMessage,
                                    "status",
                                    0
                                )
                            )
                        }
                        2 -> {
                            bridge.sendResponse(JsResponse.withCode(rpcMessage,500))
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun dispatch2(rpcMessage: JsMessage) {
        super.dispatch2(rpcMessage)
        this.rpcMessage = rpcMessage
        // A missing channel defaults to 1, so the share goes to "facebook"; channel 2 maps to
        // "messenger".
        val channel = rpcMessage.payload.optInt("channel", 1)
        val url = rpcMessage.payload.optString("url") ?: ""
        val title = rpcMessage.payload.optString("title") ?: ""
        ServiceLocator.getService(IShareService::class.java)
            .share(
                bridge.activity,
                shareChannelNames[channel],
                ShareContent2().apply {
                    this.title = title
                    // The title also serves as the description.
                    this.desc = title
                    this.type = 3
                    this.webpageUrl = url
                }
            )
    }
}
