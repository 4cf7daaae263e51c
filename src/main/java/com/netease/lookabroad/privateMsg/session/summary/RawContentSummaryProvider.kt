/*
 * Uses the message's raw content as the summary, without looking at the text produced earlier in
 * the chain.
 */
package com.netease.lookabroad.privateMsg.session.summary

import android.content.Context
import com.netease.live.im.decode.MessageSummary
import com.netease.live.im.decode.MessageSummaryFormatter
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage

class RawContentSummaryProvider : MessageSummaryFormatter<SingleMessage> {
    override fun format(chain: MessageSummary<SingleMessage>, context: Context): CharSequence {
        // Stays empty when the message is null, its raw content is null, or that content is empty;
        // chain.text is never returned.
        var content: CharSequence = ""
        chain.message?.let { msg ->
            msg.raw.content?.let {
                if (it.isNotEmpty()) {
                    content = it
                }
            }
        }
        return content
    }
}
