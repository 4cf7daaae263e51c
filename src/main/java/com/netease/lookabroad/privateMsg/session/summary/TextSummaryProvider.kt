/*
 * Summarizes a text message by its own content and passes the chain text of every other message
 * through.
 */
package com.netease.lookabroad.privateMsg.session.summary

import android.content.Context
import com.netease.live.im.decode.MessageSummary
import com.netease.live.im.decode.MessageSummaryFormatter
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.privateMsg.meta.msg.TextMessage

class TextSummaryProvider : MessageSummaryFormatter<SingleMessage> {
    override fun format(chain: MessageSummary<SingleMessage>, context: Context): CharSequence {
        val msg = chain.message
        // The smart cast on the local val lets msg.content be read without an explicit cast.
        return if (msg is TextMessage) msg.content else chain.text
    }
}
