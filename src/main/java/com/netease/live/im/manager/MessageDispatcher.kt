/*
 * Receives SDK callbacks through the NimCallback stub and routes revokes, system notifications and
 * transfer objects to sessions obtained from SessionManager2, whose getSession creates any session
 * that is asked for but not yet cached. Batches of messages are turned into session messages by
 * session.create inside runWorking, and delivery to sessions happens inside runUI. Most events go
 * first to the session whose id matches, then to the session of the same type stored under the
 * empty id, which acts as a catch-all receiver. Registered GlobalCallback listeners see every
 * non-null transfer object before any routing by error code.
 */
package com.netease.live.im.manager

import com.netease.cloudmusic.im.GlobalCallback
import com.netease.cloudmusic.inim.ImMessageUtils
import com.netease.live.im.chat.ChatItem
import com.netease.live.im.chatroom.post
import com.netease.live.im.session.ChatSession
import com.netease.live.im.session.MessageSource
import com.netease.live.im.session.P2PSession
import com.netease.live.im.session.runUI
import com.netease.live.im.session.runWorking
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimNotification
import com.netease.play.nim.aidl.NimRevokeMsgNotification
import com.netease.play.nim.aidl.NimTransObj
import org.json.JSONObject

/**
 * SDK消息分发，通过callback将消息发送到对应session的onNewMessage
 */
internal class SessionCallbackDispatcher(private val factory: SessionManager2) : NimCallback.Stub() {

    /**
     * Listeners notified by onTransObj, called in the order they were added.
     */
    private val listeners = ArrayList<GlobalCallback>()

    /**
     * A listener already present (by equals) is not added again, so registering twice still means
     * one call per transfer object.
     */
    fun addListener(ob: GlobalCallback) {
        if (!listeners.contains(ob)) {
            listeners.add(ob)
        }
    }

    fun removeListener(ob: GlobalCallback) {
        listeners.remove(ob)
    }

    override fun onRevokeMessage(revokeNotification: NimRevokeMsgNotification?) {
        // A revoke without its inner notification or message is dropped without any delivery.
        val notification = revokeNotification?.notification ?: return
        val message = notification.message ?: return
        val id = message.sessionId
        runUI {
            // post在主线程
            val session = factory.getSession(SessionTypeEnum.P2P, id)
            // getSession creates the P2P session for this id if it did not exist, so the type
            // check only filters out sessions that are not P2PSession.
            if (session is P2PSession<*>) {
                session.operator.onRevoke(notification)
            }
            // 再发给id为空的会话
            val rawSession = factory.getSession(SessionTypeEnum.P2P, "")
            if (rawSession is P2PSession<*>) {
                rawSession.operator.onRevoke(notification)
            }
        }
    }

    override fun onNotification(nimNotification: NimNotification?) {
        val notification = nimNotification?.notification ?: return
        // The System session is looked up only under the empty id and is created on first use; if
        // no session can be made the notification is dropped.
        val session = factory.getSession(SessionTypeEnum.System, "") ?: return
        runWorking {
            // A null from create means no message is built for this session, so nothing is
            // delivered.
            session.create(notification)?.let { msg ->
                runUI {
                    // The session itself only receives messages that pass isInstance, while its
                    // raw receiver gets every created message.
                    if (session.isInstance(msg)) {
                        session.onNewMessage(msg, MessageSource(2))
                    }
                    session.raw.onNewMessage(msg, MessageSource(2))
                }
            }
        }
    }

    override fun onTransObj(transObj: NimTransObj?) {
        if (transObj == null) return
        // Listeners run before the switch, so they also see codes with no case below and batches
        // that turn out empty.
        listeners.forEach { it.onTransObj(transObj) }
        // Codes handled: 1 send receipt, 2 chat room enter receipt, 3 chat room sync, 4 private
        // message sync, 12 private message result carrying a callback extension, 15 progress; any
        // other code reaches only the listeners.
        when (transObj.errorCode) {
            1 -> {
                // 消息发送回执
                val sessionId = transObj.sessionId
                runUI {
                    // 先发给能确定id的session
                    val session = factory.getSession(SessionTypeEnum.ChatRoom, sessionId)
                    if (session is ChatSession) {
                        session.onSendEvent(transObj)
                    }
                    // 再发给聊天室id为空的会话
                    val rawSession = factory.getSession(SessionTypeEnum.ChatRoom, "")
                    if (rawSession is ChatSession) {
                        rawSession.onSendEvent(transObj)
                    }
                }
            }
            2 -> {
                // 进入聊天室回执
                val sessionId = transObj.sessionId
                runUI {
                    // 先发给能确定id的session
                    val session = factory.getSession(SessionTypeEnum.ChatRoom, sessionId)
                    if (session is ChatSession) {
                        session.onEnterEvent(transObj)
                    }
                    // 再发给聊天室id为空的会话
                    val rawSession = factory.getSession(SessionTypeEnum.ChatRoom, "")
                    if (rawSession is ChatSession) {
                        rawSession.onEnterEvent(transObj)
                    }
                }
            }

            3 -> {
                // 聊天室消息同步
                val list = transObj.chatRoomMessages
                // Returning here leaves onTransObj entirely, which skips nothing because the when
                // is the last statement.
                if (list.isNullOrEmpty()) return
                runWorking {
                    list.forEach { msg ->
                        val session = factory.getSession(SessionTypeEnum.ChatRoom, msg.sessionId) ?: return@forEach
                        session.create(msg)?.let { m ->
                            runUI {
                                // 先发给能确定id的session，显示在特定的聊天窗口中
                                if (session.isInstance(m)) {
                                    // The empty-id session gets a copy only when the specific
                                    // session accepted the message, and is called with an extra
                                    // false argument.
                                    session.onNewMessage(m, MessageSource(2))
                                    // 再发给聊天室id为空的会话
                                    factory.getSession(SessionTypeEnum.ChatRoom, "")?.onNewMessage(m, MessageSource(2), false)
                                }
                                // Raw receivers get each created message whether or not isInstance
                                // accepted it, again with false for the empty-id one.
                                session.raw.onNewMessage(m, MessageSource(2))
                                // 再发给聊天室id为空会话的raw
                                factory.getSession(SessionTypeEnum.ChatRoom, "")?.raw?.onNewMessage(m, MessageSource(2), false)
                            }
                        }
                    }
                }
            }

            4 -> {
                // 私信消息同步
                val list = transObj.messages
                if (list.isNullOrEmpty()) return
                runWorking {
                    list.forEach { msg ->
                        val session = factory.getSession(SessionTypeEnum.P2P, msg.sessionId) ?: return@forEach
                        session.create(msg)?.let { m ->
                            runUI {
                                // 先发给能确定id的session，显示在特定的聊天窗口中
                                if (session.isInstance(m)) {
                                    session.onNewMessage(m, MessageSource(2))
                                    // 再发给私信id为空的会话
                                    factory.getSession(SessionTypeEnum.P2P, "")?.onNewMessage(m, MessageSource(2), false)
                                }
                                session.raw.onNewMessage(m, MessageSource(2))
                                // 再发给私信id为空会话的raw
                                factory.getSession(SessionTypeEnum.P2P, "")?.raw?.onNewMessage(m, MessageSource(2), false)
                            }
                        }
                    }
                }
            }

            12 -> {
                //带返回值的私信结果
                val message = ImMessageUtils.getFirstMessage(transObj)
                // Only the first message is inspected; a missing message or an absent or empty
                // callbackExtension ends this case.
                val extensionStr = message?.callbackExtension
                if (message != null && !extensionStr.isNullOrEmpty()) {
                    val jsonObj = JSONObject(extensionStr)
                    // optInt yields 0 when responseCode is missing or cannot be read as a number,
                    // so {"responseCode":500} gets posted while {} or {"responseCode":0} does
                    // nothing; text that is not JSON makes the JSONObject constructor throw
                    // JSONException.
                    val responseCode = jsonObj.optInt("responseCode")
                    if (responseCode != 0) {
                        // forEachSession visits only existing P2P sessions and never creates one;
                        // each session with an observer gets its own flagged ChatItem.
                        factory.forEachSession(SessionTypeEnum.P2P) { session ->
                            if (session is P2PSession<*> && session.operator.observeSession().hasObservers()) {
                                val chatItem = ChatItem.createFlagged(message, true)
                                session.operator.observeSession().postValue(chatItem)
                            }
                        }
                    }
                }
            }

            15 -> {
                // 进度事件
                val progress = transObj.progressList?.firstOrNull() ?: return
                factory.forEachSession(SessionTypeEnum.P2P) { session ->
                    if (session is P2PSession<*>) {
                        // Sessions whose observeSession has no observers are skipped, so progress
                        // goes only where someone is observing.
                        if (session.operator.observeSession().hasObservers()) {
                            session.operator.observeSession().post(ChatItem.createProgress(progress))
                        }
                    }
                }
            }
        }
    }
}
