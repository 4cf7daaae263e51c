/*
 * Handles IM events coming from the web layer. Message type codes go to the IM host's top buttons.
 * Received-message params are sent back to the page as a successful bridge response.
 */
package com.netease.cloudmusic.live.hybrid.webview.jsb

import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.live.hybrid.webview.WebViewLog

import app.hybrid.host.HybridHostResolver

import org.json.JSONObject

class ImMessageHandler : HybridHostResolver() {

    fun onImMessage(seq: Long, identifier: String?, type: String, isMine: Boolean) {
        WebViewLog.logIfDebug("immsg, seq=$seq, type=$type")
        // Splits on commas and drops tokens that are not integers, so "1, 2,x" gives [1], because
        // " 2" is not trimmed and fails toIntOrNull.
        val intTypes = type.split(",").mapNotNull { it.toIntOrNull() }
        // If there is no identifier, the sequence number becomes the key and the flag is true.
        if (identifier.isNullOrEmpty()) {
            getImHost()?.updateTopButtons(seq.toString(), intTypes, true)
            return
        }
        getImHost()?.updateTopButtons(identifier, intTypes, false)
    }

    fun onImReceived(rpcMessage: JsMessage, params: JSONObject) {
        WebViewLog.logIfDebug("onIMReceived, params=$params")
        val type = params.optLong("type")
        rpcMessage.info.timestamp = type
        val response = JsResponse.okWithData(rpcMessage, params)
        dispatch.sendResponse(response)
    }
}
