/*
 * Base for notification messages: it is flagged p2p as soon as it is constructed and has no short
 * summary unless a subclass overrides it.
 */
package com.netease.live.im.message

import android.content.Context
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.MessageCallback

open class NtfMessage (type: Int) : AbsMessage(type) {

    init {
        p2p = true
    }
    /**
     * 短摘要
     */
    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return null;
    }
}
