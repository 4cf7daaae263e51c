/*
 * Builds the MessageWrapper that messages parse from. JSON content is taken from the remote
 * extension, and a null uuid or session id is replaced by an empty string.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.cloudmusic.im.MessageWrapper
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.json.JSONObject

class SingleWrapperFactory : WrapperFactory {
    override fun createWrapper(raw: IMMessage): MessageWrapper {
        var content: JSONObject? = null

        raw.remoteExtension?.let {
            // A remote extension that is not valid JSON makes the JSONObject constructor throw out
            // of createWrapper.
            content = JSONObject(it)
        }

        val wrapper = MessageWrapper(
            -1,
            0,
            0,
            raw,
            raw.uuid ?: "",
            raw.sessionId ?: "",
            raw !is ChatRoomMessage,
            false
        )
        wrapper.json = content

        return wrapper
    }
}
