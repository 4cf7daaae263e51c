/*
 * One-to-one chat session that pages history through a P2PSessionLoader and sends through a
 * MessageSender, using either the op passed in or a new one. On the main thread it watches the
 * sender's session data: local messages of clazz become onNewMessage calls, and any other ChatItem
 * is re-posted to the operator of the P2P session that the service returns for an empty id.
 * onDestroy unregisters that watcher, which matters when op is shared. queryLastMessage scans up
 * to three pages for a message that isShow accepts.
 */
package com.netease.live.im.session

import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.live.im.chat.ChatItem
import com.netease.live.im.chat.LocalMessageItem
import com.netease.live.im.chat.MessageSender
import com.netease.live.im.chatroom.post
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.loader.ILoader
import com.netease.live.im.loader.P2PSessionLoader
import com.netease.live.im.loader.SessionLoader
import com.netease.live.im.manager.ISessionService
import com.netease.live.im.message.BaseSessionNimMsg
import com.netease.live.im.message.P2PMessage
import com.netease.live.im.processor.MessageProcessor
import com.netease.live.im.session.listener.SessionEventListener
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

open class P2PSession<T : P2PMessage>(
    sessionId: String,
    factory: MessageDeserializer,
    impressor: SessionMessageHandler,
    callback: SessionEventListener,
    sender: MessageProcessor,
    clazz: Class<T>,
    op: MessageSender? = null
) : Session<T>(sessionId, SessionTypeEnum.P2P, factory, impressor, callback, clazz = clazz),
    ILoader<T> {

    /**
     * Passing in a shared op lets several sessions observe one sender, with each session
     * registering its own observer on it.
     */
    val operator = op ?: MessageSender(sessionId, SessionTypeEnum.P2P, factory, sender);

    /**
     * Loaded messages reach onNewMessage tagged MessageSource(1), and Session's isValid is handed
     * to the loader as its check.
     */
    protected val loader: SessionLoader<T> = P2PSessionLoader(
        id,
        factory,
        clazz = clazz,
        { msg: T ->
            onNewMessage(msg, MessageSource(1))
        },
        { msg: T ->
            isValid(msg)
        }
    )

    /**
     * Kept so onDestroy can take this session off an operator that other sessions share.
     */
    private var itemObserver: Observer<ChatItem>? = null

    /**
     * observeForever needs the main thread, so registration runs in runUI.
     */
    init {
        runUI {
            // With a non-empty sessionId, the session for an empty id is looked up once, when this
            // block runs; a session whose own id is empty skips the lookup and forwards nothing.
            val p2p = if (sessionId != "") {
                ServiceLocator.get(ISessionService::class.java).getP2p("")
            } else null
            operator.observeSession().observeForever(Observer<ChatItem> {
                if (it is LocalMessageItem) {
                    val msg = it.absMessage
                    if (clazz.isInstance(msg)) {
                        @Suppress("UNCHECKED_CAST")
                        onNewMessage(msg as T, MessageSource(3))
                    }
                } else {
                    (p2p?.operator?.observeSession() ?: return@Observer).post(it)
                }
            }.also { itemObserver = it })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal also goes through runUI because LiveData's removeObserver must be called on the
        // main thread.
        runUI { itemObserver?.let { operator.observeSession().removeObserver(it) } }
    }

    override fun onAccountChange(login: Boolean) {

    }

    override fun get(num: Int, anchor: IMMessage?): LoadResult<T> {
        return loader.get(num, anchor)
    }

    override fun load(refresh: Boolean): LoadResult<T> {
        return loader.load(refresh)
    }


    /**
     * This scans up to three pages of 30 messages (at most 90) and returns the first message that
     * isShow accepts, or null if none does.
     */
    override fun queryLastMessage(): T? {
        var anchor: IMMessage? = null
        for (i in 0..2) {
            val result = get(30, anchor)
            var selected: T? =  result.data?.firstOrNull { isShow(it) };

            if (selected != null) {
                return selected;
            } else {
                // The scan stops early when the loader reports no more data or returns an empty
                // page.
                if (!result.hasMore()) {
                    break
                }

                if (result.data == null || result.data.isEmpty()) {
                    break
                } else {
                    // The next page is anchored on the first message of this page; since T is a
                    // P2PMessage, the cast succeeds for any element, and anchor becomes that
                    // message's raw.
                    val msg = result.data.firstOrNull() as? BaseSessionNimMsg
                    anchor = msg?.raw
                }

            }


        }
        return null
    }

}
