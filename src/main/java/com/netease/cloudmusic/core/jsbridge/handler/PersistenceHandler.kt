/*
 * Gives web and RN pages a small string key-value store backed by Android SharedPreferences. The
 * container maps "set", "get" and "delete" to three sync handlers. Each handler opens the
 * preference file chosen by getFileName. A page must therefore send the same "isUser" flag on
 * every call to read back what it wrote. Values are stored with putString and read back as
 * strings.
 */
package com.netease.cloudmusic.core.jsbridge.handler

import android.text.TextUtils
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.utils.PreferenceUtils
import org.json.JSONException
import org.json.JSONObject

class PersistenceHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {
    override fun supports(webType: ContainerType): Boolean {
        return webType === ContainerType.H5 || webType === ContainerType.RN
    }

    override fun registerHandlers() {
        handlerClasses["delete"] = DeleteItemHandler::class.java
        handlerClasses["set"] = SetItemHandler::class.java
        handlerClasses["get"] = GetItemHandler::class.java
    }

    private class SetItemHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType === ContainerType.H5 || webType === ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            // A missing or non-object "values" becomes an empty object, so the call still succeeds
            // and writes nothing.
            val values = rpcMessage.payload.optJSONObject("values") ?: JSONObject()
            val prefs = PreferenceUtils.openPreferences(getFileName(rpcMessage), true)
            val editor = prefs.edit()
            val keys = values.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Non-string values are stored as their toString text, e.g. 3 as "3" and a nested
                // object as its JSON; a JSON null is stored as "null" because JSONObject.NULL is
                // not Kotlin null.
                val value = values.opt(key)
                if (value != null) {
                    editor.putString(key, value.toString())
                }
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the ok response does not wait for the disk write.
            editor.apply()
            bridge.sendResponse(JsResponse.RpcResponses.ok(rpcMessage))
        }
    }

    private class GetItemHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType === ContainerType.H5 || webType === ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            // optString yields "" when "key" is absent, which leads to the 500 branch.
            val key = rpcMessage.payload.optString("key")
            if (!TextUtils.isEmpty(key)) {
                val prefs = PreferenceUtils.openPreferences(getFileName(rpcMessage), true)
                // A key that was never stored reads back as an empty string, the same as a stored
                // empty value.
                val value = prefs.getString(key, "") ?: ""
                bridge.sendResponse(JsResponse.RpcResponses.okWithValues(rpcMessage, "value", value))
            } else {
                bridge.sendResponse(JsResponse.RpcResponses.withCode(rpcMessage, 500))
            }
        }
    }

    private class DeleteItemHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType === ContainerType.H5 || webType === ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            try {
                // getJSONArray throws when "keys" is missing or not an array, and the catch below
                // reports that as 500.
                val array = rpcMessage.payload.getJSONArray("keys")
                val prefs = PreferenceUtils.openPreferences(getFileName(rpcMessage), true)
                val editor = prefs.edit()
                for (i in 0 until array.length()) {
                    val key = array.optString(i)
                    // Empty entries are skipped; removing a key that is not present changes
                    // nothing.
                    if (!TextUtils.isEmpty(key)) {
                        editor.remove(key)
                    }
                }
                editor.apply()
                bridge.sendResponse(JsResponse.RpcResponses.ok(rpcMessage))
            } catch (e: JSONException) {
                e.printStackTrace()
                bridge.sendResponse(JsResponse.RpcResponses.withCode(rpcMessage, 500))
            }
        }
    }

    companion object {
        // Uses a per-user preference file unless "isUser" is false or no user is logged in
        fun getFileName(rpcMessage: JsMessage): String {
            // The flag defaults to true, so per-user storage applies unless the page sends false.
            val isUser = rpcMessage.payload.optBoolean("isUser", true)
            var cacheName = "h5kvCache"
            if (isUser) {
                val userId = ServiceLocator2.get(ISession::class.java).strUserId
                // For example, user "123" gets "h5kvCache123", while an empty id or "0" falls back
                // to the shared "h5kvCache".
                if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, "0")) {
                    cacheName = "h5kvCache$userId"
                }
            }
            return cacheName
        }
    }
}
