/*
 * Admin message of type 109 that displays the ks_chat_admin_cancel string, passed through colored
 * with the same fixed color value as the add message; target checks come from AdminMessage.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.colored
import com.netease.cloudmusic.live.demo.R

class AdminCancelMessage : AdminMessage(109) {
    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence {
        return context.getString(R.string.ks_chat_admin_cancel).colored(0x59ffffff)
    }
}
