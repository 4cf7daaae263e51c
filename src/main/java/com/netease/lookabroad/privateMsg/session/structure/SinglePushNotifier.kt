/*
 * Turns an incoming single-chat IM message into push-notification data, but only when the message
 * is a valid SingleMessage, the app is in the background and the message came by realtime push.
 * send applies these checks in order and stops at the first one that fails. It then fills a
 * PushMeta with a localized title, a short body from getMsgString and a "shengbo" detail URI that
 * carries the sender's IM account.
 */
package com.netease.lookabroad.privateMsg.session.structure

import com.netease.cloudmusic.appground.IAppGroundManager
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.push.PushMeta
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.session.MessageSource
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.privateMsg.session.summary.SummaryFormatter
import com.netease.lookabroad.user.AccountStrings
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class SinglePushNotifier : SessionMessageHandler {

    override fun send(type: SessionTypeEnum, id: String, message: AbsMessage, from: MessageSource) {
        if (message !is SingleMessage) return
        if (!message.isValid()) return
        if (!ServiceLocator2.get(IAppGroundManager::class.java).isBackground) return
        if (!from.isRealtimePush) return
        val notifyMeta = PushMeta()
        notifyMeta.title = AppContext.getApplication().getString(AccountStrings.privateMsgTitle)
        notifyMeta.content = getMsgString(message)
        notifyMeta.resUrl = "shengbo://ns/msg/detail?imAccId=${message.raw.fromAccount}"
    }

    /**
     * Builds the body as "nick: summary", each part cut to its first 10 characters. For example,
     * nickname "Alexander_the_Great" and summary "See you tomorrow" give "Alexander_: See you to".
     */
    private fun getMsgString(message: SingleMessage): String {
        val fromName = message.user?.nickname ?: ""
        // An empty summary is replaced by the localized empty-message hint in square brackets, so
        // the body is never blank.
        val content = SummaryFormatter.DEFAULT.summarize(message).let {
            if (it.isEmpty())
                "[${AppContext.getApplication().getString(AccountStrings.emptyMsgHint)}]"
            else it
        }
        val limitedContent = content.subSequence(0, content.length.coerceAtMost(10)).toString()
        // A missing or empty nickname drops the "name: " prefix, leaving only the truncated
        // content.
        return if (fromName.isNotEmpty()) {
            val limitedFrom = fromName.substring(0, fromName.length.coerceAtMost(10))
            "$limitedFrom: $limitedContent"
        } else {
            limitedContent
        }
    }
}
