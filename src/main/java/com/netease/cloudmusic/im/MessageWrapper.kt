/*
 * Normalises SDK messages into one wrapper. fromIMMessage handles chat-room and IM messages, and
 * fromCustomNotification handles custom notifications. Each factory derives type, msgType and
 * bizType from the attachment or from the JSON extension, then stores the parsed JSON on the
 * wrapper for later readers.
 */
package com.netease.cloudmusic.im

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class MessageWrapper(
    val type: Int,
    val msgType: Int,
    val bizType: Int,
    val raw: Serializable,
    val uuid: String,
    val sessionId: String,
    val isP2p: Boolean,
    private val notify: Boolean
) {
    /**
     * Wall-clock time when the wrapper was built, not when the message was sent.
     */
    val timestamp = System.currentTimeMillis()
    var json: JSONObject? = null

    companion object {
        fun fromIMMessage(raw: IMMessage): MessageWrapper {
            val ext = raw.remoteExtension
            // The remote extension map is turned into JSON, and a null extension leaves json null.
            val json: JSONObject? = if (ext != null) JSONObject(ext) else null
            val serverExt = json?.optJSONObject("serverExt")
            var type = when (val attachment = raw.attachment) {
                is ChatRoomNotificationAttachment -> {
                    // Notification types are shifted by 1000, so an enum value of 5 becomes type
                    // 1005.
                    attachment.type.value + 1000
                }
                is JsonAttachment -> {
                    attachment.type
                }
                else -> {
                    // Reads serverExt.type with a default of -1. Without serverExt, it falls back
                    // to "t" and then to "type", both of which default to 0.
                    serverExt?.optInt("type", -1)
                        ?: if (json != null) {
                            if (json.has("t")) {
                                json.optInt("t")
                            } else {
                                json.optInt("type")
                            }
                        } else {
                            -1
                        }
                }
            }
            // Type -1 survives only when there is no JSON at all. A serverExt without "type" ends
            // up as 0.
            if (type == -1 && json != null) {
                type = 0
            }
            val bizType = serverExt?.optInt("bizType") ?: 0
            // isP2p is true for anything that is not a ChatRoomMessage. msgType is fixed at 0 and
            // notify at false.
            val wrapper = MessageWrapper(
                type,
                0,
                bizType,
                raw,
                raw.uuid,
                raw.sessionId ?: "",
                raw !is ChatRoomMessage,
                false
            )
            wrapper.json = json
            return wrapper
        }

        fun fromCustomNotification(raw: CustomNotification): MessageWrapper {
            // Empty or malformed content yields null JSON, so every derived field falls back to 0.
            val json: JSONObject? = try {
                if (raw.content.isNotEmpty()) JSONObject(raw.content) else null
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
            val msgType = json?.optInt("msgType") ?: 0
            val serverExt = json?.optJSONObject("serverExt")
            val type = serverExt?.optInt("type") ?: 0
            val bizType = serverExt?.optInt("bizType") ?: 0
            // The session id also serves as the uuid. These wrappers are always p2p and flagged to
            // notify.
            val wrapper = MessageWrapper(
                type,
                msgType,
                bizType,
                raw,
                raw.sessionId,
                raw.sessionId ?: "",
                true,
                true
            )
            wrapper.json = json
            return wrapper
        }
    }
}
