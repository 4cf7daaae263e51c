/*
 * Message wrapper that keeps its non-null NIM message in raw, marked @IMField(false) in the same
 * way as BaseSessionNimMsg.raw, and returns no short summary.
 */
package com.netease.live.im.message

import android.content.Context
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.IMField
import com.netease.cloudmusic.im.MessageCallback
import com.netease.nimlib.sdk.msg.model.IMMessage

class TeamMessage(type: Int, input: IMMessage) : AbsMessage(type) {

    @IMField(false)
    val raw = input

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return null
    }
}
