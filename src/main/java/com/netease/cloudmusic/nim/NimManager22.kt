package com.netease.cloudmusic.nim

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.statistic.IStatistic
import com.netease.cloudmusic.utils.IoUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.play.nim.aidl.NimNotification
import com.netease.play.nim.aidl.NimTransObj

internal object NimManager22 {

    object ThrowableFactory : () -> Throwable {
        override fun invoke(): Throwable {
            return Throwable()
        }
    }

    object HolderFactory : () -> LoginManager2 {
        override fun invoke(): LoginManager2 = LoginManager2(sender)
    }

    object MessageListObserver : Observer<List<IMMessage>> {
        override fun onEvent(t: List<IMMessage>?) {
            NimTransObj().also {
                it.errorCode = 4
                // The unchecked cast throws ClassCastException if the observer delivers a List
                // that is not an ArrayList; a null list is stored as null rather than failing.
                it.messages = t as ArrayList<IMMessage>
                notifyCallbacks(it)
            }
        }
    }

    object RecentContactObserver : Observer<List<RecentContact>> {
        override fun onEvent(t: List<RecentContact>?) {
            NimTransObj().also {
                it.errorCode = 8
                // A null list throws here; the contacts are copied into a new ArrayList so later
                // changes by the sender do not reach receivers.
                it.recentContacts = ArrayList(t!!)
                notifyCallbacks(it)
            }
        }
    }

    object ChatRoomMessageObserver : Observer<List<ChatRoomMessage>> {
        override fun onEvent(t: List<ChatRoomMessage>?) {
            // A null or empty batch yields a null roomId, so nothing is forwarded and only the log
            // lines run. Only the first message's sessionId is used as the room id for the whole
            // batch.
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
                    // The non-null assertion holds because roomId is non-null only when t was
                    // non-null and non-empty.
                    nimTransObj.messages = arrayListOf<IMMessage>().also { list -> list.addAll(t!!) }
                    nimTransObj.sessionId = it
                    notifyCallbacks(nimTransObj)
                }
            }
        }
    }

    object MessageObserver : Observer<IMMessage> {
        override fun onEvent(t: IMMessage?) {
            NimTransObj().also {
                it.errorCode = 12
                it.addMessage(t)
                notifyCallbacks(it)
            }
        }
    }

    object CustomNotificationObserver : Observer<CustomNotification> {
        override fun onEvent(t: CustomNotification?) {
            NimNotification().also {
                it.notification = t
                // Iteration is locked on callbacks so registration changes cannot interleave with
                // delivery; runCatching keeps one failing callback from stopping the rest.
                synchronized(callbacks) {
                    callbacks.forEach { (_, value) -> runCatching { value.onNotification(it) } }
                }
            }
        }
    }

    object LoginSyncStatusObserver : Observer<LoginSyncStatus> {
        override fun onEvent(t: LoginSyncStatus?) {
            NimTransObj().also {
                it.errorCode = 14
                // The sync status is passed as its enum ordinal in loadCount, and a null status
                // becomes 0, which receivers cannot tell apart from the first constant.
                it.loadCount = t?.ordinal ?: 0
                notifyCallbacks(it)
            }
        }
    }

    object ChatRoomStatusObserver : Observer<ChatRoomStatusChangeData> {
        override fun onEvent(t: ChatRoomStatusChangeData?) {
            // A null event throws here, since the room id is read through a non-null assertion.
            NimLog.logInfo("onlineStatusChange, roomId = ${t!!.roomId}, status = ${t.status}")
        }
    }

    object AttachmentProgressObserver : Observer<AttachmentProgress> {
        override fun onEvent(t: AttachmentProgress?) {
            NimTransObj().also {
                it.errorCode = 15
                // A null progress is still wrapped, giving a one-element list that holds null.
                it.progressList = arrayListOf(t)
                notifyCallbacks(it)
            }
        }
    }

    /**
     * handleTransObj always runs before the task, so the task sees the object after it has been
     * handled.
     */
    class PostRunnable(private val transObj: NimTransObj, private val task: () -> Unit) : Runnable {

        override fun run() {
            handleTransObj(transObj)
            task()
        }
    }

    class ForwardTransTask(private val transObj: NimTransObj) : () -> Unit {

        override fun invoke() {
            roomManager.enterRoom(transObj)
        }
    }

    class ForwardStringTask(private val roomId: String) : () -> Unit {

        override fun invoke() {
            roomManager.exitRoom(roomId)
        }
    }

    /**
     * Without a head message nothing is cleared, but the statistic event is logged either way.
     */
    class ClearUnreadCountTask(private val transObj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            val message = transObj?.headMessage

            ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "clearUnreadCount")
            message?.let {
                NIMClient.getService(MsgService::class.java).clearUnreadCount(
                    it.fromAccount,
                    it.sessionType
                )
            }
        }
    }

    object ClearAllUnreadTask : () -> Unit {
        override fun invoke() {
            ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "clearAllUnreadCount")
            NIMClient.getService(MsgService::class.java).clearAllUnreadCount()
        }
    }

    class ClearChattingHistoryTask(private val transObj: NimTransObj) : () -> Unit {
        override fun invoke() {
            ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "clearChattingHistory")
            NIMClient.getService(MsgService::class.java).clearChattingHistory(transObj.sessionId, transObj.sessionType)
        }
    }

    class SendMessageReceiptTask(private val transObj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            // Only when a head message exists is the receipt sent and any callback notified;
            // otherwise the task does nothing at all.
            val headMessage = transObj?.headMessage

            headMessage?.let {
                ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendMessageReceipt")
                NIMClient.getService(MsgService::class.java).sendMessageReceipt(
                    transObj!!.sessionId,
                    it
                ).setCallback(object : RequestCallback<Void> {
                    // Receivers are notified in every outcome; isNeedSync tells success (true)
                    // apart from failure or exception (false).
                    override fun onSuccess(v: Void?) {
                        transObj!!.isNeedSync = true
                        notifyCallbacks(transObj)
                    }

                    override fun onFailed(i: Int) {
                        ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendMessageReceiptFail", "reason", i)
                        transObj!!.isNeedSync = false
                        notifyCallbacks(transObj)
                    }

                    override fun onException(exception: Throwable) {
                        ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendMessageReceiptException", "reason", IoUtils.stackTraceToString(exception))
                        transObj!!.isNeedSync = false
                        notifyCallbacks(transObj)
                    }
                })
            }
        }
    }

    class SendPrivateMessageTask(private val transObj: NimTransObj?) : () -> Unit {
        override fun invoke() {
            // The SDK sends only the first message; the whole list is touched only on failure, to
            // record the result code.
            val firstMessage = transObj?.firstMessage

            firstMessage?.let {
                ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendPrivateMessage")
                NIMClient.getService(MsgService::class.java).sendMessage(it, transObj!!.isFlag).setCallback(object : RequestCallback<Void> {
                    override fun onSuccess(v: Void?) {
                        transObj!!.isNeedSync = true
                        notifyCallbacks(transObj)
                    }

                    override fun onFailed(i: Int) {
                        ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendPrivateMessageFail", "reason", i)
                        transObj!!.isNeedSync = false
                        // On failure the SDK error code is carried back in loadCount, and each
                        // message in the list is tagged with it and saved again so the stored copy
                        // shows the failure.
                        transObj.loadCount = i
                        val list: ArrayList<*>? = transObj.messages
                        if (list != null && list.isNotEmpty()) {
                            for (item in list) {
                                // Every item is assumed to be an IMMessage; any other type throws
                                // ClassCastException.
                                val msg = item as IMMessage
                                NimTransObj.putResultCode(msg, i)
                                NIMClient.getService(MsgService::class.java).updateIMMessage(msg)
                            }
                        }
                        notifyCallbacks(transObj)
                    }

                    override fun onException(exception: Throwable) {
                        ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "sendPrivateMessageException", "reason", IoUtils.stackTraceToString(exception))
                        transObj!!.isNeedSync = false
                        notifyCallbacks(transObj)
                    }
                })
            }
        }
    }

    /**
     * The deletion statistic is logged even when no head message exists and nothing is deleted.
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
     * The head message is the anchor for the query; isOld chooses whether to page back (older) or
     * forward (newer) from time, returning at most limit messages.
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
                                // A null result leaves the existing messages untouched rather than
                                // clearing them, yet isNeedSync is still set to true.
                                list?.let { arrayList -> transObj.messages = ArrayList(arrayList) }
                                notifyCallbacks(transObj)
                            }

                            override fun onFailed(i: Int) {
                                // The failure code is turned into a String here, unlike in the
                                // other tasks where it is logged as an Int.
                                ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "pullMessageListExTimeFailed", "reason", "" + i)
                                transObj!!.isNeedSync = false
                                notifyCallbacks(transObj)
                            }

                            override fun onException(exception: Throwable) {
                                ServiceLocator2.get(IStatistic::class.java).logDevBI("NimManager", "target", "pullMessageListExTimeException", "reason", IoUtils.stackTraceToString(exception))
                                transObj!!.isNeedSync = false
                                notifyCallbacks(transObj)
                            }
                        })
            }
        }
    }

    class NotifyUpdateTask(private val loginType: Int) : () -> Unit {
        override fun invoke() {
            // the second argument is left at its default value
            loginManager.login(loginType, force = true)
        }
    }
}
