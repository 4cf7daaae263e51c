/*
 * Runs formatters for one message in list order. Each getText call hands the next formatter this
 * chain, and that formatter can call getText again to defer to the one after it.
 */
package com.netease.live.im.decode

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.im.AbsMessage

class DecodeChain<T : AbsMessage>(
    private val decodeList: List<MessageSummaryFormatter<T>>,
    private val lenient: Boolean,
    private val message: T,
) : MessageSummary<T> {
    private val context = AppContext.getInstance()
    private var index = 0
    override fun getMessage() = message

    override fun getText(): CharSequence {
        // Throws once every formatter is used, for example on a second getText call with a
        // one-item list.
        if (index >= decodeList.size) {
            throw IllegalStateException("decodes cannot decode with no fallback decoder")
        }
        return decodeList[index++].format(this, context)
    }


}
