/*
 * Builds the list summary for audio messages from a fixed localized label. The label is colored
 * with the unread highlight when the message was received and its status is anything other than
 * read. Every other message falls through to the text already in the chain.
 */
package com.netease.lookabroad.privateMsg.session.summary

import android.content.Context
import com.netease.cloudmusic.im.colored
import com.netease.live.im.decode.MessageSummary
import com.netease.live.im.decode.MessageSummaryFormatter
import com.netease.lookabroad.privateMsg.meta.msg.AudioMessage
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.ColorRes2
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum

class AudioSummaryProvider : MessageSummaryFormatter<SingleMessage> {
    override fun format(chain: MessageSummary<SingleMessage>, context: Context): CharSequence {
        val msg = chain.message
        if (msg is AudioMessage) {
            // A var because the label may be replaced below by its colored copy.
            var summary: CharSequence = context.getString(AccountStrings.message_chatroom_msg_list_audio)
            // Received audio that has not been read yet is highlighted
            if (!msg.isSendMsg &&
                msg.status != MsgStatusEnum.read
            ) {
                // A sent audio message never reaches this line, so it keeps the plain label even
                // when its status is not read.
                summary = summary.colored(context.resources.getColor(ColorRes2.unread_highlight))
            }
            return summary
        } else {
            // Non-audio messages keep the chain's current text unchanged.
            return chain.text
        }
    }
}
