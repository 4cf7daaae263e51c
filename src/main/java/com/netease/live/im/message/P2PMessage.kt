/*
 * Base for one-to-one messages: a BaseSessionNimMsg that holds the NIM message, is flagged p2p on
 * creation and has no short summary by default.
 */
package com.netease.live.im.message

import android.content.Context
import com.netease.cloudmusic.im.MessageCallback
import com.netease.nimlib.sdk.msg.model.IMMessage

open class P2PMessage(type: Int, input: IMMessage?) : BaseSessionNimMsg(type,input) {

    init {
        p2p = true
    }

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return null
    }


}
