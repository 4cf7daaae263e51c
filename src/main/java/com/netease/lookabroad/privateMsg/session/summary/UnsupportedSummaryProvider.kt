/*
 * Shows a fixed localized tip as the summary of an unsupported message and returns the chain text
 * for all other messages.
 */
package com.netease.lookabroad.privateMsg.session.summary

import android.content.Context
import com.netease.live.im.decode.MessageSummary
import com.netease.live.im.decode.MessageSummaryFormatter
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.privateMsg.meta.msg.UnsupportedMessage
import com.netease.lookabroad.user.AccountStrings

class UnsupportedSummaryProvider : MessageSummaryFormatter<SingleMessage> {
    /**
     * A null message is not an UnsupportedMessage, so it also gets chain.text.
     */
    override fun format(chain: MessageSummary<SingleMessage>, context: Context): CharSequence =
        if (chain.message is UnsupportedMessage) {
            context.getString(AccountStrings.message_unsupported_message_tip)
        } else {
            chain.text
        }
}
