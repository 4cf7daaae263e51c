/*
 * Wraps an NIM IMMessage in the app's AbsMessage model, so a session message keeps its SDK object,
 * can tell whether it was received and has the dashes removed from its uuid after parsing;
 * P2PMessage builds on it.
 */
package com.netease.live.im.message

import android.content.Context
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.IMField
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

open class BaseSessionNimMsg(type: Int, input: IMMessage?) : AbsMessage(type) {

    @IMField(false)
    val raw: IMMessage = input?:  MessageBuilder.createEmptyMessage("", SessionTypeEnum.P2P, System.currentTimeMillis());

    open fun isReceivedMsg():Boolean{
        return raw.direct ==  MsgDirectionEnum.In
    }

    override fun parse(wrap: MessageWrapper) {
        super.parse(wrap)
        // 移除UUID中的“-”字符
        uuid = uuid.replace("-","")
    }

    /**
     * 短摘要
     */
    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return null;
    }
}
