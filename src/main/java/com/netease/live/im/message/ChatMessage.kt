/*
 * Base for chat-room messages: an AbsMessage of the given type whose short summary stays null
 * unless a subclass overrides parseShowingContent.
 */
package com.netease.live.im.message

import android.content.Context
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.MessageCallback

open class ChatMessage (type: Int) : AbsMessage(type) {
    
    /**
     * 短摘要
     */
    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return null;
    }
}
