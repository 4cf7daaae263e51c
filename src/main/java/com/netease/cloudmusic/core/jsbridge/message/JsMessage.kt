/*
 * Holds a message arriving over the JS bridge: module, type, a JSON payload and a MessageInfo
 * carrying timestamp, argument array, object id and event name, which the read-only properties
 * expose. Instances come from the companion's factories. create and createWithObjectId build
 * outgoing events with type "_event", while parse copies a bridge-level message field by field.
 * JsResponse's constructor reads timestamp, objectId, event, module and type back from an
 * instance.
 */
package com.netease.cloudmusic.core.jsbridge.message

import com.netease.cloudmusic.utils.StringUtils2
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class JsMessage : Serializable {
    var module: String = ""
    var type: String = ""
    /**
     * Marked transient, so Java serialization of the message leaves the payload out, while info
     * travels with it.
     */
    @Transient
    var payload: JSONObject = JSONObject()
    val info = MessageInfo()
    val params: JSONArray?
        get() {
            return this.info.array
        }
    val event: String
        get() {
            return this.info.event
        }
    val objectId: String
        get() {
            return this.info.objectId
        }
    val timestamp: Long
        get() {
            return this.info.timestamp
        }

    class MessageInfo : Serializable {
        companion object MessageInfoMarker {
            private const val serialVersionUID = -90000011L
        }
        var timestamp: Long = 0L
        var array: org.json.JSONArray? = null
        var objectId: String = ""
        var event: String = ""
    }

    companion object JsMessageFactory {
        private const val serialVersionUID = -90032231L

        fun create(module: String, event: String, payload: String?): JsMessage {
            return JsMessage.createWithObjectId(module, "", event, payload)
        }

        fun createWithObjectId(module: String, objectId: String, event: String, payload: String?): JsMessage {
            var msg = JsMessage()
            msg.module = module
            msg.type = "_event"
            msg.info.event = event
            msg.info.objectId = objectId
            // A null or blank payload keeps the empty object; malformed JSON is logged and also
            // leaves the empty object rather than failing creation.
            if (!StringUtils2.isBlank(payload)) {
                try {
                    msg.payload = JSONObject(payload)
                } catch (e: org.json.JSONException) {
                    e.printStackTrace()
                }
            }
            return msg
        }

        // Copies the fields of a bridge message; a null message gives an empty one.
        @JvmStatic
        fun parse(bridgeMessage: com.netease.cloudmusic.core.jsbridge.JsMessage?): JsMessage {
            var msg = JsMessage()
            if (bridgeMessage != null) {
                // The bridge message's method pair supplies module and type, and its seq becomes
                // the timestamp; null parts fall back to empty values.
                msg.module = bridgeMessage.method.first ?: ""
                msg.type = bridgeMessage.method.second ?: ""
                msg.info.timestamp = bridgeMessage.seq
                msg.info.objectId = bridgeMessage.objectId ?: ""
                msg.info.event = bridgeMessage.event ?: ""
                msg.info.array = bridgeMessage.traps
                msg.payload = bridgeMessage.params ?: JSONObject()
            }
            return msg
        }
    }
}
