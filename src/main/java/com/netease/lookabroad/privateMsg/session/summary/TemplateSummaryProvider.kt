/*
 * Summarizes a template message by its content and leaves the summaries of all other messages
 * unchanged.
 */
package com.netease.lookabroad.privateMsg.session.summary

import android.content.Context
import com.netease.live.im.decode.MessageSummary
import com.netease.live.im.decode.MessageSummaryFormatter
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message

class TemplateSummaryProvider : MessageSummaryFormatter<SingleMessage> {
    /**
     * For a non-template message the safe cast yields null, so chain.text is returned instead.
     */
    override fun format(chain: MessageSummary<SingleMessage>, context: Context) =
        (chain.message as? TemplateV3Message)?.content ?: chain.text
}
