package com.netease.cloudmusic.nim

import android.os.DeadObjectException
import android.os.Handler
import android.os.HandlerThread
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.cloudmusic.nim.transfer.session.ClearChatHistory
import com.netease.cloudmusic.nim.transfer.session.CreateEmptyRecent
import com.netease.cloudmusic.nim.transfer.session.DeleteRecent
import com.netease.cloudmusic.nim.transfer.session.QueryRecent
import com.netease.cloudmusic.nim.transfer.session.QueryRecentList
import com.netease.cloudmusic.nim.transfer.session.QueryStickTopList
import com.netease.cloudmusic.nim.transfer.session.RemoveStickTop
import com.netease.cloudmusic.nim.transfer.session.StickTopAdd
import com.netease.cloudmusic.nim.transfer.session.UpdateRecent
import com.netease.cloudmusic.nim.transfer.message.DeleteChattingHistory
import com.netease.cloudmusic.nim.transfer.message.DownloadAttachment
import com.netease.cloudmusic.nim.transfer.message.RevokeMessage
import com.netease.cloudmusic.nim.transfer.message.SaveMessageToLocal
import com.netease.cloudmusic.nim.transfer.message.SendMessage
import com.netease.cloudmusic.nim.transfer.message.UpdateMessage
import com.netease.cloudmusic.nim.transfer.message.UpdateMessageStatus
import com.netease.cloudmusic.nim.transfer.message.UpdateRecentByMessage
import com.netease.cloudmusic.utils.IoUtils
import com.netease.cloudmusic.utils.ValueUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimInterface
import com.netease.play.nim.aidl.NimTransObj
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object NimManager22 : NimInterface.NimInterfaceStub() {

    @Volatile
    private var loginReady = false
        set(value) {
            field = value
        }

    private val callbacks = ConcurrentHashMap<Int, NimCallback>()

    private fun notifyAllCallbacks(obj: NimTransObj?) {
        // Callbacks are held in a ConcurrentHashMap but are also changed under this monitor. That
        // keeps iterating, adding and removing from interleaving with a notification pass.
        synchronized(callbacks) {
            val it = callbacks.entries.iterator()
            while (it.hasNext()) {
                val c = it.next()
                try {
                    c.value.onTransObj(obj)
                    NimLog.logger.info("NimManager2: callback = ${c.value.javaClass.name}", chatRoomId)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    NimLog.logger.error("callback exception = $t, c = $c")
                    // A DeadObjectException means the remote process behind this binder callback
                    // is gone. The entry is removed through the iterator, which is allowed during
                    // the loop. Other failures only get logged, and the callback stays registered.
                    if (t is DeadObjectException) {
                        it.remove()
                    }
                }
            }
        }
    }

    /**
     * This login carries no token, unlike the beacon login in dispatchBeacon.
     */
    private class NotifyUpdateTask(private val type: Int) : () -> Unit {
        override fun invoke() {
            getLazyService().login(type, null)
        }
    }

    /**
     * This logs out using the type passed to setLoginState.
     */
    private class ClearAndNotifyTask(private val type: Int) : () -> Unit {
        override fun invoke() {
            getLazyService().logout(type)
        }
    }

    override fun registerCallback(type: Int, id: Int, callback: NimCallback?) {
        val nimStatus = NIMClient.getStatus()
        val uid = ServiceLocator2.getService(ISession::class.java)?.strUserId ?: ""
        NimLog.logger.log("Request login, uid = $uid, type = $type, state = $nimStatus", RequestLoginLogTask.instance)
        callback?.run {
            synchronized(callbacks) {
                callbacks.put(id, callback)
            }
        }
        // The login request is queued even when the callback is null, so a caller can trigger
        // login without receiving results.
        runOnLoginThread(task = NotifyUpdateTask(type))
    }

    override fun unregisterCallback(type: Int, id: Int, callback: NimCallback?) {
        TODO("Not yet implemented")
    }

    override fun setLoginState(type: Int) {
        val nimStatus = NIMClient.getStatus()
        val uid = ServiceLocator2.getService(ISession::class.java)?.strUserId ?: ""
        NimLog.logger.log("Request logout, uid = $uid, type = $type, state = $nimStatus", RequestLogoutLogTask.instance)
        synchronized(callbacks) {
            callbacks.remove(type)
            // Logout is issued only once the last entry is gone, so one client leaving does not
            // log out the others that share this connection.
            if (callbacks.isEmpty()) {
                runOnLoginThread(task = ClearAndNotifyTask(type))
            }
        }
    }

    override fun fetchMessageHistory(obj: NimTransObj?) {
        awaitLoginReady()
        obj?.run {
            val list = arrayListOf<String>()
            // The session id is used as the message uuid for a one-element lookup by uuid.
            list.add(this.sessionId)
            val bs =
                NIMClient.getService(MsgService::class.java).queryMessageListByUuidBlock(list)
            // When the blocking query returns null, the attached messages are left as they were.
            bs?.let {
                val l = ArrayList(bs)
                this.setAttachMessages(l)
            }
        }
    }

    override fun clearAllUnreadCount() {
        runOnLoginThread(task = ClearAllUnreadTask.instance)
    }

    private class ClearChattingHistoryTask(private val obj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            obj?.run {
                NIMClient.getService(MsgService::class.java)
                    .clearChattingHistory(obj.sessionId, obj.sessionType)
            }
        }
    }

    override fun clearChattingHistory(obj: NimTransObj?) {
        // A null object returns at once, so this call never reaches the login thread.
        obj ?: return
        runOnLoginThread(obj, ClearChattingHistoryTask(obj))
    }

    private class ClearUnreadCountTask(private val obj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            obj?.run {
                NIMClient.getService(MsgService::class.java)
                    .clearUnreadCount(obj.sessionId, obj.sessionType)
            }
        }
    }

    override fun clearUnreadCount(obj: NimTransObj?) {
        runOnLoginThread(obj, ClearUnreadCountTask(obj))
    }

    private class DeleteContactTask(private val obj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            obj?.run {
                NIMClient.getService(MsgService::class.java)
                    .deleteRecentContact2(obj.sessionId, obj.sessionType)
            }
        }
    }

    override fun deleteContact(obj: NimTransObj?) {
        runOnLoginThread(obj, DeleteContactTask(obj))
    }

    private class DeleteMessageTask(private val obj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            obj?.run {
                val message = obj.headMessage
                message?.let {
                    NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
                }
            }
        }
    }

    override fun deleteMsg(obj: NimTransObj?) {
        runOnLoginThread(obj, DeleteMessageTask(obj))
    }

    private class ForwardTransTask(private val obj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            obj?.run {
                roomManager.enterRoom(this)
            }
        }
    }

    override fun enterChatRoom(obj: NimTransObj?) {
        obj ?: return
        runOnLoginThread(obj, ForwardTransTask(obj))
        // The room id is updated at once on the calling thread, before the queued enter task has
        // run. It is the value that gets logged with every callback notification.
        chatRoomId = obj.chatType
    }

    private class ForwardStringTask(private val roomId: String?) : () -> Unit {
        override fun invoke() {
            roomManager.exitRoom(roomId)
        }
    }

    override fun exitChatRoom(roomId: String?) {
        // Null or empty ids are ignored, so chatRoomId keeps its value.
        if (roomId.isNullOrEmpty()) return
        runOnLoginThread(task = ForwardStringTask(roomId))
        // -1 marks that no chat room is current, which is also the starting value.
        chatRoomId = -1
    }

    override fun updateContact(obj: NimTransObj?) {
        TODO("Not yet implemented")
    }

    override fun getAccId(): String {
        TODO("Not yet implemented")
    }

    override fun getCurrentRoomId() = roomManager.getCurrentRoomId()

    override fun getTotalUnreadCount(): Int {
        awaitLoginReady()
        // This blocks until SDK init finishes and then reads the count directly, not through the
        // login thread.
        ServiceLocator2.getService(IStatistic::class.java).logDevBI("NimManager", "target", "getTotalUnreadCount")
        return NIMClient.getService(MsgService::class.java).totalUnreadCount
    }

    override fun inChatRoom(roomId: String?): Boolean {
        TODO("Not yet implemented")
    }

    override fun pullMessageListBlocked(obj: NimTransObj?) {
        awaitLoginReady()
        obj ?: return
        val headMessage = obj.headMessage
        headMessage?.also { im ->
            val isPullingOld = obj.localExtension["dir"] as? Boolean ?: true
            val limit = obj.localExtension["limit"] as? Int ?: 50
            val asc = obj.localExtension["asc"] as? Boolean ?: false
            val direction =
                if (isPullingOld) QueryDirectionEnum.QUERY_OLD else QueryDirectionEnum.QUERY_NEW
            // This is a blocking query on the caller's thread. A null result clears the attached
            // messages, so stale ones from an earlier call are not kept.
            NIMClient.getService(MsgService::class.java)
                .queryMessageListExBlock(im, direction, limit, asc)
                ?.let { list ->
                    val l = ArrayList(list)
                    obj.setAttachMessages(l)
                } ?: obj.setAttachMessages(null)
        }
    }

    private class PullMessageListTask(
        private val obj: NimTransObj?, private val isPullingOld: Boolean, private val type: Long, private val limit: Int
    ) : () -> Unit {
        override fun invoke() {
            obj?.run {
                val headMessage = obj.headMessage
                headMessage?.also { im ->
                    val direction =
                        if (isPullingOld) QueryDirectionEnum.QUERY_OLD else QueryDirectionEnum.QUERY_NEW
                    NIMClient.getService(MsgService::class.java)
                        .queryMessageListExTime(im, type, direction, limit)
                        .setCallback(object : RequestCallback<List<IMMessage>> {
                            override fun onSuccess(output: List<IMMessage>?) {
                                // Success with a null list still notifies, but leaves any attached
                                // messages as they were.
                                obj.setNeedSync(true)
                                // The result codes in localExtension are 1 for success, 2 for
                                // failure and 3 for an exception. Receivers read "code" to tell
                                // these outcomes apart.
                                obj.localExtension["code"] = 1
                                if (output != null) {
                                    obj.setAttachMessages(ArrayList(output))
                                }
                                notifyAllCallbacks(obj)
                            }

                            override fun onFailed(i: Int) {
                                obj.setNeedSync(false)
                                obj.localExtension["code"] = 2
                                notifyAllCallbacks(obj)
                            }

                            override fun onException(throwable: Throwable) {
                                obj.localExtension["code"] = 3
                                notifyAllCallbacks(obj)
                            }
                        })
                }
            }
        }
    }

    override fun pullMessageListExTime(obj: NimTransObj?, type: Long, isPullingOld: Boolean, limit: Int) {
        runOnLoginThread(obj, PullMessageListTask(obj, isPullingOld, type, limit))
    }

    private class RecentContactsQuery(private val obj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            obj?.run {
                NIMClient.getService(MsgService::class.java).queryRecentContacts()
                    .setCallback(object : RequestCallback<List<RecentContact>?> {
                        override fun onSuccess(output: List<RecentContact>?) {
                            notifyAllCallbacks(obj.apply {
                                // The object is mutated in place and then broadcast. A failure or
                                // exception broadcasts it unchanged, with no flag set.
                                setNeedSync(true)
                                setRecentContacts(output)
                            })
                        }

                        override fun onFailed(i: Int) {
                            notifyAllCallbacks(obj)
                        }

                        override fun onException(throwable: Throwable) {
                            notifyAllCallbacks(obj)
                        }
                    })
            }
        }
    }

    override fun queryRecentContacts(obj: NimTransObj?) {
        obj ?: return
        runOnLoginThread(obj, RecentContactsQuery(obj))
    }

    override fun queryRecentContactsBlocked(obj: NimTransObj?) {
        awaitLoginReady()
        val l = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock()
        obj?.setRecentContacts(ArrayList(l))
    }

    override fun querySpecificContact(obj: NimTransObj?) {
        awaitLoginReady()
        obj ?: return
        val recentContact = NIMClient.getService(MsgService::class.java)
            .queryRecentContact(obj.sessionId, obj.sessionType)
        // The list holds the query result even when it is null, so receivers get a one-element
        // list in every case.
        val l = arrayListOf(recentContact)
        obj.setRecentContacts(l)
        obj.setNeedSync(true)
        notifyAllCallbacks(obj)
    }

    override fun run(obj: NimTransObj?, a: NimCallback?) {
        awaitLoginReady()
        // The action name comes from the "method" extra. A null object, or a missing or empty
        // name, returns without doing anything, and a name not found in actionHandlers is ignored.
        val method = if (obj != null) {
            NimCallbacks.getExtra(obj, "method", "") as String?
        } else {
            null
        }
        if (method.isNullOrEmpty()) return
        val b = actionHandlers[method]
        // The force-unwrap cannot throw here, because a null object leaves method null and the
        // function has already returned.
        b?.onTransResult(obj!!, a)
    }

    override fun runTwoWay(obj: NimTransObj?) {
        awaitLoginReady()
        val method = if (obj != null) {
            NimCallbacks.getExtra(obj, "method", "") as String?
        } else {
            null
        }
        if (method.isNullOrEmpty()) return
        val b = actionHandlers[method]
        // This is the same dispatch as run, but the handler gets no callback.
        b?.onTransResult(obj!!, null)
    }

    private class SendTextMessageTask(private val obj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            if (obj != null) {
                val chatRoomMessage = obj.chatRoomMessage
                if (chatRoomMessage != null) {
                    ServiceLocator2.getService(IStatistic::class.java).logDevBI("NimManager", "target", "sendTextMessage")
                    NIMClient.getService(ChatRoomService::class.java).sendMessage(chatRoomMessage, false)
                        .setCallback(object : RequestCallback<Void> {
                            override fun onSuccess(v: Void?) {
                                obj.setNeedSync(true)
                                obj.setErrorCode(1)
                                notifyAllCallbacks(obj)
                            }

                            override fun onFailed(i: Int) {
                                ServiceLocator2.getService(IStatistic::class.java)
                                    .logDevBI(
                                        "NimManager", "target", "sendTextMessageFail",
                                        "reason", i
                                    )
                                obj.setNeedSync(false)
                                obj.setErrorCode(1)
                                notifyAllCallbacks(obj)
                            }

                            override fun onException(throwable: Throwable) {
                                ServiceLocator2.getService(IStatistic::class.java)
                                    .logDevBI(
                                        "NimManager", "target", "sendTextMessageException",
                                        "reason", IoUtils.getStackTraceString(throwable)
                                    )
                                obj.setNeedSync(false)
                                obj.setErrorCode(1)
                                notifyAllCallbacks(obj)
                            }
                        })
                }
            }
        }
    }

    override fun sendChatRoomMessage(obj: NimTransObj?) {
        runOnLoginThread(obj, SendTextMessageTask(obj))
    }

    override fun sendMessageReceipt(obj: NimTransObj?) {
        runOnLoginThread(obj, SendMessageReceiptTask(obj))
    }

    override fun sendPrivateMessage(obj: NimTransObj?) {
        runOnLoginThread(obj, SendPrivateMessageTask(obj))
    }

    private val chatRoomMessageObserver: Observer<List<ChatRoomMessage>> = ChatRoomMessageObserver.instance

    private val imMessageListObserver: Observer<List<IMMessage>> = MessageListObserver.instance

    private val customNotificationObserver: Observer<CustomNotification> = CustomNotificationObserver.instance

    private val chatRoomStatusObserver: Observer<ChatRoomStatusChangeData> = ChatRoomStatusObserver.instance

    private val revokeMessageObserver: Observer<RevokeMsgNotification> = RevokeMsgObserver.instance

    private val recentContactObserver: Observer<List<RecentContact>> = RecentContactObserver.instance

    private val msgStatusObserver: Observer<IMMessage> = MessageObserver.instance

    private val loginSyncObserver: Observer<LoginSyncStatus> = LoginSyncStatusObserver.instance

    private val attachmentProgressObserver: Observer<AttachmentProgress> = AttachmentProgressObserver.instance

    private val loginThread = HandlerThread("loginNim")

    private val handler: Handler

    private val actionHandlers: Map<String, NimTransListener>

    private val sender = object : ResultCallback {
        override fun onResult(request: LoginSession, needSync: Boolean) {
            val resultObj = NimTransObj().apply {
                errorCode = 0
                setNeedSync(needSync)
                chatType = ModeMapperHolder.mapper.toChatType(request.type)
            }
            // When the request is still in progress, the result is marked with
            // "param_logout_model" so receivers can tell it apart from a finished login.
            request.takeIf { it.isRequesting() }?.also {
                resultObj.putExtra("param_logout_model", true)
            }
            TransObjConverter.attachToken(resultObj, request.token)
            notifyAllCallbacks(resultObj)
            // A result that needs no sync is treated as logged out, so the chat room connection is
            // dropped as well.
            if (!needSync) {
                roomManager.logout()
            }
        }
    }

    /**
     * The login manager is built on first use, which is a task on the login thread or a login call
     * made from it.
     */
    private val serviceLazy = lazy { LoginManager2(sender) }

    private fun dispatchBeacon(obj: NimTransObj?) {
        obj ?: return
        val beacon = ValueUtils.parseInt(obj.localExtension["beacon"])
        val token = TransObjConverter.getToken(obj)
        // A beacon of 0 means no login was asked for. Any other value is passed to login as the
        // type, together with the token carried by the object.
        if (beacon != 0) {
            getLazyService().login(beacon, token)
        }
    }

    private fun getLazyService(): LoginManager2 {
        return serviceLazy.value
    }

    // Runs the task on the login thread; the beacon login of the object is dispatched first.
    private fun runOnLoginThread(obj: NimTransObj? = null, task: () -> Unit) {
        // The login thread is never the caller on first entry, so work from binder or other
        // threads is queued on its looper in order. Calls made from the login thread itself run at
        // once, which keeps a task that posts more work from waiting behind itself.
        if (Thread.currentThread() != loginThread) {
            handler.post(PostRunnable(obj, task))
        } else {
            dispatchBeacon(obj)
            task()
        }
    }

    /**
     * The beacon login runs before the task, so the task sees the login state the object asked
     * for.
     */
    private class PostRunnable(private val obj: NimTransObj?, private val task: () -> Unit) : Runnable {
        override fun run() {
            dispatchBeacon(obj)
            task()
        }
    }

    // Delivers a result to the callback registered under its id, or to every callback when it has none.
    private val callbackHandler = object : TransCallback {
        override fun onTransResult(request: EnterChatRoomSession, obj: NimTransObj, needSync: Boolean) {
            synchronized(callbacks) {
                val uid = TransObjConverter.getPid(obj)
                // A pid of 0 means the result has no single owner and is broadcast to everyone.
                // Otherwise only the callback with that id gets it, and its failures are dropped
                // without being logged.
                if (uid != 0) {
                    try {
                        val c = callbacks[uid]
                        c?.onTransObj(obj)
                    } catch (ignore: Throwable) {
                    }
                } else {
                    notifyAllCallbacks(obj)
                }
            }
        }
    }

    private val roomManager: ChatRoomManager

    private val lock = java.lang.Object()

    private var chatRoomId = -1

    init {
        // SDK init and observer registration run on the main thread, while the rest of init
        // continues on the current thread. Anything that needs the SDK has to pass through
        // awaitLoginReady first.
        GlobalScope.launch(Dispatchers.Main) {
            NIMClient.initSDK()

            NIMClient.getService(ChatRoomServiceObserver::class.java)
                .observeReceiveMessage(chatRoomMessageObserver, true)

            NIMClient.getService(ChatRoomServiceObserver::class.java)
                .observeOnlineStatus(chatRoomStatusObserver, true)

            NIMClient.getService(MsgServiceObserve::class.java)
                .observeReceiveMessage(imMessageListObserver, true)

            NIMClient.getService(MsgServiceObserve::class.java)
                .observeCustomNotification(customNotificationObserver, true)

            NIMClient.getService(MsgServiceObserve::class.java)
                .observeRevokeMessage(revokeMessageObserver, true)

            NIMClient.getService(MsgServiceObserve::class.java)
                .observeRecentContact(recentContactObserver, true)

            NIMClient.getService(MsgServiceObserve::class.java)
                .observeMsgStatus(msgStatusObserver, true)

            NIMClient.getService(AuthServiceObserver::class.java)
                .observeLoginSyncDataStatus(loginSyncObserver, true)

            NIMClient.getService(MsgServiceObserve::class.java)
                .observeAttachmentProgress(attachmentProgressObserver, true)

            // Setting loginReady and notifying happen inside one synchronized block, so no waiter
            // can check the flag between them and miss the wake-up.
            synchronized(lock) {
                lock.notifyAll()
                loginReady = true
            }
        }
        // The thread must be started before its looper is read, because the handler, room manager
        // and every posted task depend on it.
        loginThread.start()
        handler = Handler(loginThread.looper)
        roomManager = ChatRoomManager(callbackHandler, handler)
        // These keys must match the "method" extra sent by callers. A name that is not listed here
        // is silently ignored.
        actionHandlers = mapOf(
            "addStickTopSession" to StickTopAdd(),
            "clearChattingHistory" to ClearChatHistory(),
            "createEmptyRecentContact" to CreateEmptyRecent(),
            "deleteRecentContact2" to DeleteRecent(),
            "queryRecentContact" to QueryRecent(),
            "queryRecentContactsBlock" to QueryRecentList(),
            "queryStickTopSessionBlock" to QueryStickTopList(),
            "removeStickTopSession" to RemoveStickTop(),
            "updateRecent" to UpdateRecent(),
            "deleteChattingHistory" to DeleteChattingHistory(),
            "downloadAttachment" to DownloadAttachment(),
            "revokeMessage" to RevokeMessage(),
            "saveMessageToLocalEx" to SaveMessageToLocal(),
            "sendMessage" to SendMessage(),
            "updateIMMessage" to UpdateMessage(),
            "updateIMMessageStatus" to UpdateMessageStatus(),
            "updateRecentByMessage" to UpdateRecentByMessage()
        )
        // This is queued before any other login-thread work, so every later posted task runs only
        // after the SDK is initialized and its observers are registered.
        runOnLoginThread(task = AwaitLoginTask)
    }

    private object AwaitLoginTask : () -> Unit {

        override fun invoke() {
            awaitLoginReady()
        }
    }

    // Blocks until the SDK is initialized and its observers are registered.
    private fun awaitLoginReady() {
        synchronized(lock) {
            // The flag is set under the same lock before notifyAll returns ownership, so a caller
            // that takes the lock after init finished sees true and never waits. One that arrives
            // earlier waits until the main-thread coroutine takes the lock and wakes it.
            if (!loginReady) {
                try {
                    // wait() releases the lock while blocked, which lets the init coroutine enter
                    // its synchronized block and wake every waiter at once.
                    lock.wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
