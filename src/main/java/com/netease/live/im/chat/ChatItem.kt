/*
 * Sealed model for chat list rows: each row carries an integer type code and a key made from its
 * message or attachment uuid with dashes removed, and the companion factory picks the subclass.
 */
package com.netease.live.im.chat

import com.netease.cloudmusic.im.AbsMessage
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.IMMessage

sealed class ChatItem(private val type: Int, private val uuid: String) {

    companion object Factory {
        /**
         * absMessage and enabled are set after construction, replacing LocalMessageItem's defaults
         * of null and true.
         */
        fun createLocal(message: IMMessage,
                        absMessage: AbsMessage?, enabled: Boolean): ChatItem {
            return LocalMessageItem(message).also {
                it.absMessage = absMessage
                it.enabled = enabled
            }
        }
        /**
         * A primary message gets type 1, otherwise 5; e.g. createMessage(msg, false) yields
         * MessageItem(5, msg).
         */
        fun createMessage(message: IMMessage, primary: Boolean = true): ChatItem {
            return MessageItem(if (primary) 1 else 5, message)
        }
        fun createProgress(progress: AttachmentProgress): ChatItem {
            return ProgressItem(progress)
        }
        fun createFlagged(message: IMMessage, flag: Boolean = false): ChatItem {
            return FlaggedMessageItem(message, flag)
        }
    }
}
