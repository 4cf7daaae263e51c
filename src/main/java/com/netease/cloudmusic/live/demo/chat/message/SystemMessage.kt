/*
 * Locally built message of type 999999 that shows the text given at construction and asks for no
 * icon.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import androidx.core.content.ContextCompat
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.colored
import com.netease.cloudmusic.live.demo.R

class SystemMessage(private val content: String) : BaseChatMessage(999999) {
    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        // The color is resolved from the given context each time the text is rendered.
        return content.colored(ContextCompat.getColor(context, R.color.system_message_text))
    }

    override fun needIcon(): Boolean {
        return false
    }
}
