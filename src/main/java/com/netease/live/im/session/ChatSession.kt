/*
 * Chat-room session: it enters and leaves the room through INimService, pages history through a
 * ChatSessionLoader, and passes both loaded messages and locally produced ones to
 * Session.onNewMessage, tagging each with a different MessageSource. The repository built by
 * generateOp wraps the sender, and the init block watches that repository's session data on the
 * main thread. Room enter and send events are relayed to a SessionEventHub for registered
 * listeners. Per-session tags live in a TagStore2, which clear() closes when the session is
 * destroyed.
 */
package com.netease.live.im.session

import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.LoadResult
import com.netease.cloudmusic.inim.INimService
import com.netease.live.im.chat.BaseRepository
import com.netease.live.im.chat.ChatItem
import com.netease.live.im.chat.LocalMessageItem
import com.netease.live.im.chat.SessionRepository
import com.netease.live.im.chatroom.TagStore
import com.netease.live.im.chatroom.TagStore2
import com.netease.live.im.chatroom.coroutineScope
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.loader.ChatSessionLoader
import com.netease.live.im.loader.ILoader
import com.netease.live.im.loader.SessionLoader
import com.netease.live.im.message.ChatMessage
import com.netease.live.im.processor.MessageProcessor
import com.netease.live.im.chat.MessageResource
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.play.nim.aidl.NimTransObj
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class ChatSession<T : ChatMessage>(
    sessionId: String,
    factory: MessageDeserializer,
    impressor: SessionMessageHandler,
    private val sender: MessageProcessor,
    private val limitTime: Long,
    clazz: Class<T>
) : Session<T>(sessionId, SessionTypeEnum.ChatRoom, factory, impressor, clazz = clazz),
    ILoader<T>,
    TagStore, SessionHandler {
    private val tagStore = TagStore2()
    private val sessionEventHub = SessionEventHub()

    /**
     * generateOp is open and runs while this constructor is still initialising fields, so an
     * override sees its own subclass properties uninitialised and should use only its parameters.
     */
    val operator: BaseRepository<MessageResource> = generateOp(sessionId, factory, sender);

    /**
     * This is resolved on first use, so INimService only needs to be registered with
     * ServiceLocator by the time enter or exit is called.
     */
    protected val nimService by lazy {
        ServiceLocator.get(INimService::class.java)
    }

    /**
     * The loader passes the messages it delivers to onNewMessage with MessageSource(1), and it is
     * given Session's isValid as its check; id here is the sessionId passed to Session.
     */
    protected val loader: SessionLoader<T> =
        ChatSessionLoader(
            id,
            factory,
            clazz = clazz,
            limitTime = limitTime,
            { msg: T ->
                onNewMessage(msg, MessageSource(1))
            },
            { msg: T ->
                isValid(msg)
            }
        )



    init {
        // observeForever must be called on the main thread, which is why this launches on
        // Dispatchers.Main; as a result, registration happens after the constructor returns, not
        // during it.
        GlobalScope.launch(Dispatchers.Main) {
            operator.observeSession().observeForever(Observer<ChatItem> {
                // Only LocalMessageItem entries whose message is an instance of clazz reach
                // onNewMessage, tagged MessageSource(3); other ChatItem kinds and other message
                // classes are ignored.
                if (it is LocalMessageItem) {
                    val msg = it.absMessage
                    if (clazz.isInstance(msg)) {
                        @Suppress("UNCHECKED_CAST")
                        onNewMessage(msg as T, MessageSource(3))
                    }
                }
            })
        }
    }


    open fun enter() {
        val obj = NimTransObj()
        obj.sessionId = id
        obj.setChatType(2)
        nimService.enterChatRoom(obj);
    }

    open fun exit() {
        // This leaves the room first and then drops the observers registered on this session.
        nimService.exitChatRoom(id);
        cleanAllObservers()
    }

    open fun generateOp(
        sessionId: String,
        factory: MessageDeserializer,
        sender: MessageProcessor
    ): BaseRepository<MessageResource> {
        return SessionRepository(
            sessionId,
            SessionTypeEnum.ChatRoom,
            factory,
            sender,
            coroutineScope
        )
    }

    /**
     * This does nothing on login or logout.
     */
    override fun onAccountChange(login: Boolean) {

    }

    /**
     * Both paging calls hand straight to loader, so their results are exactly what
     * ChatSessionLoader returns.
     */
    override fun get(num: Int, anchor: IMMessage?): LoadResult<T> {
        return loader.get(num, anchor)
    }

    override fun load(refresh: Boolean): LoadResult<T> {
        return loader.load(refresh)
    }

    /**
     * super.onDestroy runs before the tags are closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        clear()
    }

    /**
     * The sticky flag is passed to SessionEventHub unchanged.
     */
    override fun add(input: SessionEventListener, sticky: Boolean) {
        sessionEventHub.add(input, sticky)
    }

    /**
     * This closes the tags held in tagStore and is called from onDestroy.
     */
    open fun clear() {
        tagStore.closeAll()
    }

    open fun remove(input: SessionEventListener) {
        sessionEventHub.removeListener(input)
    }

    /**
     * Enter and send events are relayed to sessionEventHub without change.
     */
    override fun onEnterEvent(obj: NimTransObj) {
        sessionEventHub.onEnterEvent(obj)
    }

    override fun onSendEvent(obj: NimTransObj) {
        sessionEventHub.onSendEvent(obj)
    }

    override fun <T> getTag(key: String): T? {
        return tagStore.getTag(key)
    }

    override fun <T : Any> setTagIfAbsent(key: String, newValue: T): T {
        return tagStore.setTagIfAbsent(key, newValue)
    }

}
