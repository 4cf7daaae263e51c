/*
 * Replaces the summary of an image message with a fixed localized image label and passes every
 * other message's summary text through as it arrived in the chain.
 */
package com.netease.lookabroad.privateMsg.session.summary

import android.content.Context
import com.netease.live.im.decode.MessageSummary
import com.netease.live.im.decode.MessageSummaryFormatter
import com.netease.lookabroad.privateMsg.meta.msg.ImageMessage
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.user.AccountStrings

class ImageSummaryProvider : MessageSummaryFormatter<SingleMessage> {
    override fun format(chain: MessageSummary<SingleMessage>, context: Context): CharSequence {
        val msg = chain.message
        if (msg is ImageMessage) {
            return context.getString(AccountStrings.message_chatroom_msg_list_image)
        } else {
            // Any other message type gets the chain's text back unchanged.
            return chain.text
        }
    }
}
