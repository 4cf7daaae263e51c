/*
 * Serves as the in-process end of a binder interface that forwards client requests to the NIM SDK;
 * clients register NimCallback objects under integer ids in a shared map. SDK events arrive
 * through singleton observer objects, are wrapped in NimTransObj carriers tagged with an error
 * code, and go to every registered callback through notifyCallbacks. Requests either block on SDK
 * readiness and run on the caller's thread, or are wrapped in task objects and serialized on a
 * dedicated HandlerThread, where any beacon login carried by the object runs before the task. The
 * init block starts SDK setup on the main dispatcher. It also queues a wait on the login thread,
 * so tasks there run only after every observer is registered.
 */
package com.netease.cloudmusic.nim

import android.os.DeadObjectException
import android.os.Handler
import android.os.HandlerThread
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.nim.transfer.NimCallbacks
import com.netease.cloudmusic.nim.transfer.NimTransListener
import com.netease.cloudmusic.nim.transfer.message.DeleteChattingHistory
import com.netease.cloudmusic.nim.transfer.message.DownloadAttachment
import com.netease.cloudmusic.nim.transfer.message.RevokeMessage
import com.netease.cloudmusic.nim.transfer.message.SaveMessageToLocal
import com.netease.cloudmusic.nim.transfer.message.SendMessage
import com.netease.cloudmusic.nim.transfer.message.UpdateMessage
import com.netease.cloudmusic.nim.transfer.message.UpdateMessageStatus
import com.netease.cloudmusic.nim.transfer.message.UpdateRecentByMessage
import com.netease.cloudmusic.nim.transfer.session.ClearChatHistory
import com.netease.cloudmusic.nim.transfer.session.CreateEmptyRecent
import com.netease.cloudmusic.nim.transfer.session.DeleteRecent
import com.netease.cloudmusic.nim.transfer.session.QueryRecent
import com.netease.cloudmusic.nim.transfer.session.QueryRecentList
import com.netease.cloudmusic.nim.transfer.session.QueryStickTopList
import com.netease.cloudmusic.nim.transfer.session.RemoveStickTop
import com.netease.cloudmusic.nim.transfer.session.StickTopAdd
import com.netease.cloudmusic.nim.transfer.session.UpdateRecent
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
import com.netease.play.nim.aidl.NimNotification
import com.netease.play.nim.aidl.NimTransObj
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object NimManager22 : NimInterface.NimInterfaceStub() {

    /**
     * Supplies a new Throwable each time the logger invokes it; registerCallback passes it to its
     * login request log call.
     */
    object ThrowableFactory : () -> Throwable {
        override fun invoke(): Throwable {
            return Throwable()
        }
    }

    /**
     * Builds the LoginManager2 with sender as its result callback; serviceLazy uses it, so the
     * manager is created on the first getLazyService call.
     */
    object HolderFactory : () -> LoginManager2 {
        override fun invoke(): LoginManager2 = LoginManager2(sender)
    }

    /**
     * Wraps each batch of received private messages under code 4 and sends it to all callbacks.
     */
    object MessageListObserver : Observer<List<IMMessage>> {
        override fun onEvent(t: List<IMMessage>?) {
            NimTransObj().also {
                it.errorCode = 4
                it.messages = t as ArrayList<IMMessage>
                notifyCallbacks(it)
            }
        }
    }

    /**
     * Copies the changed recent contacts into a fresh list under code 8 for all callbacks.
     */
    object RecentContactObserver : Observer<List<RecentContact>> {
        override fun onEvent(t: List<RecentContact>?) {
            NimTransObj().also {
                it.errorCode = 8
                it.recentContacts = ArrayList(t!!)
                notifyCallbacks(it)
            }
        }
    }

    /**
     * Forwards a batch of received chat-room messages keyed by the session id of the first
     * message; both log calls pass chatRoomId as an extra argument.
     */
    object ChatRoomMessageObserver : Observer<List<ChatRoomMessage>> {
        override fun onEvent(t: List<ChatRoomMessage>?) {
            // Only a non-empty batch yields a room id; a null or empty batch logs a null id and
            // notifies nobody.
            val roomId = if (t != null && t.isNotEmpty()) {
                val roomId = t[0].sessionId
                NimLog.logError("NimManager2: roomId = $roomId, type = ${t[0].msgType}, content = ${t[0].content}", chatRoomId)
                roomId
            } else {
                null
            }
            NimLog.logError("NimManager2: roomId = $roomId", chatRoomId)
            roomId?.let {
                NimTransObj().also { nimTransObj ->
                    nimTransObj.sessionId = it
                    nimTransObj.errorCode = 3
                    // ChatRoomMessage values go into an IMMessage list, so the batch travels in
                    // the same messages field that private messages use.
                    nimTransObj.messages = arrayListOf<IMMessage>().also { list -> list.addAll(t!!) }
                    nimTransObj.sessionId = it
                    notifyCallbacks(nimTransObj)
                }
            }
        }
    }

    /**
     * Reports a status change of a single message as a one-message object under code 12.
     */
    object MessageObserver : Observer<IMMessage> {
        override fun onEvent(t: IMMessage?) {
            NimTransObj().also {
                it.errorCode = 12
                it.addMessage(t)
                notifyCallbacks(it)
            }
        }
    }

    /**
     * Custom notifications go through onNotification rather than onTransObj, wrapped in a
     * NimNotification.
     */
    object CustomNotificationObserver : Observer<CustomNotification> {
        override fun onEvent(t: CustomNotification?) {
            NimNotification().also {
                it.notification = t
                synchronized(callbacks) {
                    // runCatching swallows each callback's failure so one broken client doesn't
                    // stop the rest; unlike notifyCallbacks, callbacks whose process died stay in
                    // the map here.
                    callbacks.forEach { (_, value) -> runCatching { value.onNotification(it) } }
                }
            }
        }
    }

    object LoginSyncStatusObserver : Observer<LoginSyncStatus> {
        override fun onEvent(t: LoginSyncStatus?) {
            NimTransObj().also {
                it.errorCode = 14
                // The sync status travels as its enum ordinal in loadCount; a null status is sent
                // as 0.
                it.loadCount = t?.ordinal ?: 0
                notifyCallbacks(it)
            }
        }
    }

    /**
     * Only logs room status changes; nothing is forwarded to callbacks.
     */
    object ChatRoomStatusObserver : Observer<ChatRoomStatusChangeData> {
        override fun onEvent(t: ChatRoomStatusChangeData?) {
            NimLog.logInfo("onlineStatusChange, roomId = ${t!!.roomId}, status = ${t.status}")
        }
    }

    object AttachmentProgressObserver : Observer<AttachmentProgress> {
        override fun onEvent(t: AttachmentProgress?) {
            NimTransObj().also {
                it.errorCode = 15
                // Each progress event is sent alone, as a one-element list under code 15.
                it.progressList = arrayListOf(t)
                notifyCallbacks(it)
            }
        }
    }


    /**
     * Leaves the given room through roomManager; exitChatRoom posts it to the login thread.
     */
    class ForwardStringTask(private val roomId: String) : () -> Unit {

        override fun invoke() {
            roomManager.exitRoom(roomId)
        }
    }

    /**
     * Clears the unread count of the head message's session; the statistic is logged even without
     * a head message, in which case nothing is cleared.
     */
    class ClearUnreadCountTask(private val transObj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            val message = transObj?.headMessage

            ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "clearUnreadCount")
            message?.let {
                NIMClient.getService(MsgService::class.java).clearUnreadCount(
                    it.sessionId,
                    it.sessionType
                )
            }
        }
    }

    /**
     * Clears the unread count of every session at once; posted by clearAllUnreadCount.
     */
    object ClearAllUnreadTask : () -> Unit {
        override fun invoke() {
            ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "clearAllUnreadCount")
            NIMClient.getService(MsgService::class.java).clearAllUnreadCount()
        }
    }

    /**
     * clearChattingHistory builds this task only for a non-null object, so transObj is never null
     * here.
     */
    class ClearChattingHistoryTask(private val transObj: NimTransObj) : () -> Unit {
        override fun invoke() {
            ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "clearChattingHistory")
            NIMClient.getService(MsgService::class.java).clearChattingHistory(transObj.sessionId, transObj.sessionType)
        }
    }

    /**
     * Sends a read receipt for the head message in the object's session. The same object returns
     * to every callback with isNeedSync true on success and false on failure or exception.
     */
    class SendMessageReceiptTask(private val transObj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            val headMessage = transObj?.headMessage

            headMessage?.let {
                ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendMessageReceipt")
                NIMClient.getService(MsgService::class.java).sendMessageReceipt(
                    transObj!!.sessionId,
                    it
                ).setCallback(object : RequestCallback<Void> {
                    override fun onSuccess(v: Void?) {
                        transObj!!.isNeedSync = true
                        notifyCallbacks(transObj)
                    }

                    override fun onFailed(code: Int) {
                        ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendMessageReceiptFail", "reason", code)
                        transObj!!.isNeedSync = false
                        notifyCallbacks(transObj)
                    }

                    override fun onException(exception: Throwable) {
                        ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendMessageReceiptException", "reason", IoUtils.buildCrashReport(exception))
                        transObj!!.isNeedSync = false
                        notifyCallbacks(transObj)
                    }
                })
            }
        }
    }

    /**
     * Sends the object's first message with isFlag as sendMessage's second argument. The outcome
     * reaches all callbacks through isNeedSync on the same object.
     */
    class SendPrivateMessageTask(private val transObj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            val firstMessage = transObj?.firstMessage

            firstMessage?.let {
                ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendPrivateMessage")
                NIMClient.getService(MsgService::class.java).sendMessage(it, transObj!!.isFlag).setCallback(object : RequestCallback<Void> {
                    override fun onSuccess(v: Void?) {
                        transObj!!.isNeedSync = true
                        notifyCallbacks(transObj)
                    }

                    override fun onFailed(code: Int) {
                        ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendPrivateMessageFail", "reason", code)
                        transObj!!.isNeedSync = false
                        // On failure, the code is echoed in loadCount and stored on each entry of
                        // messages, which is then saved with updateIMMessage so the local copy
                        // records it; a failure with code 7 leaves loadCount 7 and every listed
                        // message marked 7.
                        transObj.loadCount = code
                        val list: ArrayList<*>? = transObj.messages
                        if (list != null && list.isNotEmpty()) {
                            for (item in list) {
                                val msg = item as IMMessage
                                NimTransObj.putResultCode(msg, code)
                                NIMClient.getService(MsgService::class.java).updateIMMessage(msg)
                            }
                        }
                        notifyCallbacks(transObj)
                    }

                    override fun onException(exception: Throwable) {
                        ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendPrivateMessageException", "reason", IoUtils.buildCrashReport(exception))
                        transObj!!.isNeedSync = false
                        notifyCallbacks(transObj)
                    }
                })
            }
        }
    }

    /**
     * Deletes only the head message from local history; without a head message only the statistic
     * is logged.
     */
    class DeleteMessageTask(private val transObj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            val headMessage = transObj?.headMessage

            ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "deleteMsg")
            headMessage?.let {
                NIMClient.getService(MsgService::class.java).deleteChattingHistory(it)
            }
        }
    }

    /**
     * Removes the object's first recent contact; without one only the statistic is logged.
     */
    class DeleteContactTask(private val transObj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            val firstRecentContact = transObj?.firstRecentContact

            ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "deleteContact")
            firstRecentContact?.let {
                NIMClient.getService(MsgService::class.java).deleteRecentContact(it)
            }
        }
    }

    /**
     * Queries up to limit messages next to the head message, anchored at time: older ones when
     * isOld is true, newer ones otherwise.
     */
    class PullMessageListTask(
        private val transObj: NimTransObj?,
        private val isOld: Boolean,
        private val time: Long,
        private val limit: Int
    ) : () -> Unit {
        override fun invoke() {
            val headMessage = transObj?.headMessage

            headMessage?.let {
                val direction = if (isOld) QueryDirectionEnum.QUERY_OLD else QueryDirectionEnum.QUERY_NEW

                NIMClient.getService(MsgService::class.java).queryMessageListExTime(it, time, direction, limit)
                        .setCallback(object : RequestCallback<List<IMMessage>> {
                            override fun onSuccess(list: List<IMMessage>?) {
                                ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "pullMessageListExTime")
                                transObj!!.isNeedSync = true
                                // A null result keeps whatever messages the object already
                                // carried; otherwise they are replaced by a copy of the result.
                                list?.let { arrayList -> transObj.messages = ArrayList(arrayList) }
                                notifyCallbacks(transObj)
                            }

                            override fun onFailed(code: Int) {
                                // The code is turned into a string for this statistic, while the
                                // other failure logs pass it as a number.
                                ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "pullMessageListExTimeFailed", "reason", "" + code)
                                transObj!!.isNeedSync = false
                                notifyCallbacks(transObj)
                            }

                            override fun onException(exception: Throwable) {
                                ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "pullMessageListExTimeException", "reason", IoUtils.buildCrashReport(exception))
                                transObj!!.isNeedSync = false
                                notifyCallbacks(transObj)
                            }
                        })
            }
        }
    }


    /**
     * Set by the init coroutine once SDK setup finishes; awaitLoginReady reads it under lock.
     */
    @Volatile
    private var loginReady = false
        set(value) {
            field = value
        }

    /**
     * Registered callbacks keyed by the id passed to registerCallback. Writes and iteration are
     * also wrapped in synchronized(callbacks), so a broadcast never interleaves with registration
     * or removal.
     */
    internal val callbacks = ConcurrentHashMap<Int, NimCallback>()

    /**
     * Delivers the object to every callback in turn, on the caller's thread, holding the map's
     * monitor throughout.
     */
    internal fun notifyCallbacks(obj: NimTransObj?) {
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
                    // A DeadObjectException means the remote binder's process is gone, so that
                    // entry is dropped through the iterator; other failures are logged and the
                    // callback is kept.
                    if (t is DeadObjectException) {
                        it.remove()
                    }
                }
            }
        }
    }

    /**
     * Asks the login manager to log in for the given type with no token.
     */
    private class NotifyUpdateTask(private val type: Int) : () -> Unit {
        override fun invoke() {
            getLazyService().login(type, null)
        }
    }

    /**
     * Asks the login manager to log out for the given type.
     */
    private class ClearAndNotifyTask(private val type: Int) : () -> Unit {
        override fun invoke() {
            getLazyService().logout(type)
        }
    }

    /**
     * Stores the callback under id and then queues a login for type on the login thread. A null
     * callback stores nothing but still triggers the login, and a repeated id replaces the earlier
     * callback.
     */
    override fun registerCallback(type: Int, id: Int, callback: NimCallback?) {
        val nimStatus = NIMClient.getStatus()
        val uid = ServiceLocator2.getService(ISession::class.java)?.strUserId ?: ""
        NimLog.logger.log("Request login, uid = $uid, type = $type, state = $nimStatus", ThrowableFactory)
        callback?.run {
            synchronized(callbacks) {
                callbacks.put(id, callback)
            }
        }
        runOnLoginThread(task = NotifyUpdateTask(type))
    }

    override fun unregisterCallback(type: Int, id: Int, callback: NimCallback?) {
        TODO("Not yet implemented")
    }

    /**
     * Removes the map entry whose key equals type; a logout is queued only when that leaves the
     * map empty, and it runs while the map's monitor is held.
     */
    override fun setLoginState(type: Int) {
        val nimStatus = NIMClient.getStatus()
        val uid = ServiceLocator2.getService(ISession::class.java)?.strUserId ?: ""
        NimLog.logger.log("Request logout, uid = $uid, type = $type, state = $nimStatus", ThrowableFactory2)
        synchronized(callbacks) {
            callbacks.remove(type)
            if (callbacks.isEmpty()) {
                runOnLoginThread(task = ClearAndNotifyTask(type))
            }
        }
    }

    /**
     * Blocks until ready, then queries on the caller's thread with sessionId as the single key in
     * the lookup list; a null result leaves the object's messages unchanged.
     */
    override fun fetchMessageHistory(obj: NimTransObj?) {
        awaitLoginReady()
        obj?.run {
            val list = arrayListOf<String>()
            list.add(this.sessionId)
            val found =
                NIMClient.getService(MsgService::class.java).queryMessageListByUuidBlock(list)
            found?.let {
                this.setMessages(ArrayList(found))
            }
        }
    }

    override fun clearAllUnreadCount() {
        runOnLoginThread(task = ClearAllUnreadTask)
    }


    /**
     * A null object is dropped here instead of being queued.
     */
    override fun clearChattingHistory(obj: NimTransObj?) {
        obj ?: return
        runOnLoginThread(obj, ClearChattingHistoryTask(obj))
    }


    override fun clearUnreadCount(obj: NimTransObj?) {
        runOnLoginThread(obj, ClearUnreadCountTask(obj))
    }


    override fun deleteContact(obj: NimTransObj?) {
        runOnLoginThread(obj, DeleteContactTask(obj))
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

    /**
     * Queues room entry on the login thread but records chatRoomId at once on the calling thread,
     * so logs carry the new value before the room is entered.
     */
    override fun enterChatRoom(obj: NimTransObj?) {
        obj ?: return
        runOnLoginThread(obj, ForwardTransTask(obj))
        chatRoomId = obj.chatType
    }


    /**
     * A null or empty id is ignored; chatRoomId is reset to -1 at once, before the queued exit
     * runs.
     */
    override fun exitChatRoom(roomId: String?) {
        if (roomId.isNullOrEmpty()) return
        runOnLoginThread(task = ForwardStringTask(roomId))
        chatRoomId = -1
    }

    override fun updateContact(obj: NimTransObj?) {
        TODO("Not yet implemented")
    }

    override fun getAccId(): String {
        TODO("Not yet implemented")
    }

    /**
     * Read straight from roomManager, without posting to the login thread or waiting for
     * readiness.
     */
    override fun getCurrentRoomId() = roomManager.currentRoomId

    /**
     * Blocks the caller until the SDK is ready, then reads the count synchronously.
     */
    override fun getTotalUnreadCount(): Int {
        awaitLoginReady()
        ServiceLocator2.getService(IStatistic::class.java).logDevBI("NimManager", "target", "getTotalUnreadCount")
        return NIMClient.getService(MsgService::class.java).totalUnreadCount
    }

    override fun inChatRoom(roomId: String?): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * Fills obj.messages synchronously from the head message. Options come from localExtension,
     * with defaults when a key is missing or has the wrong type: {"dir": false, "limit": 20} gives
     * QUERY_NEW, 20 messages, asc false; an empty map gives QUERY_OLD, 50, false.
     */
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
            // A null query result clears messages through setMessages(null) instead of keeping old
            // ones; with no head message obj is left untouched.
            NIMClient.getService(MsgService::class.java)
                .queryMessageListExBlock(im, direction, limit, asc)
                ?.let { list ->
                    obj.setMessages(ArrayList(list))
                } ?: obj.setMessages(null)
        }
    }


    /**
     * The result comes back through the callbacks on the same object, not through a return value.
     */
    override fun pullMessageListExTime(obj: NimTransObj?, time: Long, isPullingOld: Boolean, limit: Int) {
        runOnLoginThread(obj, PullMessageListTask(obj, isPullingOld, time, limit))
    }


    override fun queryRecentContacts(obj: NimTransObj?) {
        obj ?: return
        runOnLoginThread(obj, RecentContactsQuery(obj))
    }

    /**
     * Blocks, then replaces obj's recent contacts with a copy of the full list; the query still
     * runs when obj is null.
     */
    override fun queryRecentContactsBlocked(obj: NimTransObj?) {
        awaitLoginReady()
        val l = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock()
        obj?.setRecentContacts(ArrayList(l))
    }

    /**
     * Looks up one contact by session id and type, stores it as a one-element list, and also
     * broadcasts the object to all callbacks with isNeedSync true.
     */
    override fun querySpecificContact(obj: NimTransObj?) {
        awaitLoginReady()
        obj ?: return
        val recentContact = NIMClient.getService(MsgService::class.java)
            .queryRecentContact(obj.sessionId, obj.sessionType)
        val l = arrayListOf(recentContact)
        obj.setRecentContacts(l)
        obj.setNeedSync(true)
        notifyCallbacks(obj)
    }

    /**
     * Dispatches to the handler registered under the object's "method" extra and passes on the
     * caller's callback. A null object, an empty method or an unknown name does nothing; method
     * "revokeMessage" goes to RevokeMessage.
     */
    override fun run(obj: NimTransObj?, callback: NimCallback?) {
        awaitLoginReady()
        val method = if (obj != null) {
            NimCallbacks.getExtra(obj, "method", "")
        } else {
            null
        }
        if (method.isNullOrEmpty()) return
        val actionHandler = actionHandlers[method]
        actionHandler?.onTransResult(obj!!, callback)
    }

    /**
     * Uses the same lookup as run but hands the handler no callback.
     */
    override fun runTwoWay(obj: NimTransObj?) {
        awaitLoginReady()
        val method = if (obj != null) {
            NimCallbacks.getExtra(obj, "method", "")
        } else {
            null
        }
        if (method.isNullOrEmpty()) return
        val actionHandler = actionHandlers[method]
        actionHandler?.onTransResult(obj!!, null)
    }

    /**
     * Sends the chat-room message carried by the object. All three outcomes set code 1 and differ
     * only in needSync, so receivers tell success from failure by that flag.
     */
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
                                notifyCallbacks(obj)
                            }

                            override fun onFailed(code: Int) {
                                ServiceLocator2.getService(IStatistic::class.java)
                                    .logDevBI(
                                        "NimManager", "target", "sendTextMessageFail",
                                        "reason", code
                                    )
                                obj.setNeedSync(false)
                                obj.setErrorCode(1)
                                notifyCallbacks(obj)
                            }

                            override fun onException(throwable: Throwable) {
                                ServiceLocator2.getService(IStatistic::class.java)
                                    .logDevBI(
                                        "NimManager", "target", "sendTextMessageException",
                                        "reason", IoUtils.buildCrashReport(throwable)
                                    )
                                obj.setNeedSync(false)
                                obj.setErrorCode(1)
                                notifyCallbacks(obj)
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

    /**
     * These fields hold the singleton observers for init to register; Kotlin runs property
     * initializers and init blocks in declaration order, so they are set before the coroutine is
     * launched.
     */
    private val chatRoomMessageObserver: Observer<List<ChatRoomMessage>> = ChatRoomMessageObserver

    private val imMessageListObserver: Observer<List<IMMessage>> = MessageListObserver

    private val customNotificationObserver: Observer<CustomNotification> = CustomNotificationObserver

    private val chatRoomStatusObserver: Observer<ChatRoomStatusChangeData> = ChatRoomStatusObserver

    private val revokeMessageObserver: Observer<RevokeMsgNotification> = RevokeMsgObserver

    private val recentContactObserver: Observer<List<RecentContact>> = RecentContactObserver

    private val msgStatusObserver: Observer<IMMessage> = MessageObserver

    private val loginSyncObserver: Observer<LoginSyncStatus> = LoginSyncStatusObserver

    private val attachmentProgressObserver: Observer<AttachmentProgress> = AttachmentProgressObserver

    /**
     * Serializes SDK requests; init starts it and binds handler to its looper.
     */
    private val loginThread = HandlerThread("loginNim")

    private val handler: Handler

    /**
     * Maps the "method" extra read by run and runTwoWay to its handler; built once in init.
     */
    private val actionHandlers: Map<String, NimTransListener>

    /**
     * Turns each login result from LoginManager2 into a broadcast object under code 0, with the
     * request's token attached.
     */
    private val sender = object : ResultCallback {
        override fun onResult(request: LoginSession, needSync: Boolean) {
            val resultObj = NimTransObj().apply {
                errorCode = 0
                setNeedSync(needSync)
                // The request's type is mapped to a chat type so receivers can tell which mode the
                // result belongs to.
                chatType = ModeMapperHolder.mapper.toChatType(request.type)
            }
            // Only a request still flagged requesting gets the param_logout_model extension.
            request.takeIf { it.requesting }?.also {
                resultObj.putExtension("param_logout_model", true)
            }
            NimTransObjUtils.attachToken(resultObj, request.token)
            notifyCallbacks(resultObj)
            // A result without sync makes roomManager log out, after callbacks have already been
            // told.
            if (!needSync) {
                roomManager.logout()
            }
        }
    }

    /**
     * Kotlin's lazy defaults to synchronized mode, so the manager is created once even if several
     * threads call getLazyService.
     */
    private val serviceLazy = lazy(HolderFactory)

    /**
     * Runs a login for the type in the object's "beacon" extension, with the object's token,
     * before the task; a value that parses to 0, or a null object, skips it. A beacon of "2" leads
     * to login(2, token).
     */
    private fun dispatchBeacon(obj: NimTransObj?) {
        obj ?: return
        val beacon = ValueUtils.parseInt(obj.localExtension["beacon"])
        val token = NimTransObjUtils.getToken(obj)
        if (beacon != 0) {
            getLazyService().login(beacon, token)
        }
    }

    private fun getLazyService(): LoginManager2 {
        return serviceLazy.value
    }

    // Runs the task on the login thread; the beacon login of the object is dispatched first.
    private fun runOnLoginThread(obj: NimTransObj? = null, task: () -> Unit) {
        // Off the login thread the work is posted, so it queues behind earlier tasks,
        // AwaitLoginTask included; on the login thread it runs inline, keeping the same
        // beacon-then-task order.
        if (Thread.currentThread() != loginThread) {
            handler.post(PostRunnable(obj, task))
        } else {
            dispatchBeacon(obj)
            task()
        }
    }

    /**
     * Posted form of the same beacon-then-task sequence used by runOnLoginThread.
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
                // A non-zero pid from the object picks one callback, whose exceptions are
                // swallowed; zero broadcasts through notifyCallbacks, which takes the same monitor
                // again, allowed because Java monitors are reentrant.
                val uid = NimTransObjUtils.getPid(obj)
                if (uid != 0) {
                    try {
                        val c = callbacks[uid]
                        c?.onTransObj(obj)
                    } catch (ignore: Throwable) {
                    }
                } else {
                    notifyCallbacks(obj)
                }
            }
        }
    }

    /**
     * Assigned in init with callbackHandler and the login-thread handler, so room results reach
     * clients through callbackHandler.
     */
    private val roomManager: ChatRoomManager

    /**
     * Monitor that awaitLoginReady waits on and the init coroutine signals.
     */
    private val lock = java.lang.Object()

    /**
     * Chat type of the room last entered, or -1 when none; passed to log calls as an extra
     * argument.
     */
    private var chatRoomId = -1

    init {
        // SDK setup is launched on the main dispatcher; the rest of init goes on without waiting
        // for it.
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

            // Signalling and setting the flag happen under the same lock, so a waiter can only
            // resume after loginReady is already true.
            synchronized(lock) {
                lock.notifyAll()
                loginReady = true
            }
        }
        // The thread must be started before its looper is requested for the Handler.
        loginThread.start()
        handler = Handler(loginThread.looper)
        roomManager = ChatRoomManager(callbackHandler, handler)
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
        // The first task on the login thread blocks that thread until the SDK is ready, so every
        // task posted later waits behind it.
        runOnLoginThread(task = AwaitLoginTask)
    }

    /**
     * Task form of awaitLoginReady, queued by init onto the login thread.
     */
    private object AwaitLoginTask : () -> Unit {

        override fun invoke() {
            awaitLoginReady()
        }
    }

    // Blocks until the SDK is initialized and its observers are registered.
    private fun awaitLoginReady() {
        // Returns at once when already ready; otherwise waits for the init coroutine's notifyAll,
        // and an interrupt is printed before the method returns.
        synchronized(lock) {
            if (!loginReady) {
                try {
                    lock.wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
