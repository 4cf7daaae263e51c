/*
 * Admin message of type 108 that displays the ks_chat_admin_add string resource, passed through
 * colored with a fixed color value.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.colored
import com.netease.cloudmusic.live.demo.R

class AdminAddMessage : AdminMessage(108) {
    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence {
        return context.getString(R.string.ks_chat_admin_add).colored(0x59ffffff)
    }
}
