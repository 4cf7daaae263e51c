/*
 * Drives one chat room entry through the NIM ChatRoomService. enter() either calls enterChatRoomEx
 * or, while the client is not yet logged in, reposts itself on the handler with a growing delay
 * until retries run out. A successful entry pulls recent text history, and each outcome reaches
 * the TransCallback as a NimTransObj through reportFailure or reportHistory. The exited flag is
 * shared state: exit() sets it and restart() clears it, and while it is set, reports are dropped
 * and a late entry success leaves the room again.
 */
package com.netease.cloudmusic.nim

import android.os.Handler
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.play.nim.aidl.NimTransObj

class EnterChatRoomSession(
    private val data: EnterChatRoomData,
    private val handler: Handler,
    private val callback: TransCallback,
    val transObj: NimTransObj?
) {
    /**
     * Kept so exit() can abort an entry request that is still pending.
     */
    private var enterFuture: AbortableFuture<EnterChatRoomResultData?>? = null
    val roomId: String
        get() = data.roomId
    var attempting = false
        private set
    var exited = false
        private set
    /**
     * Goes down by one on each enter() call, so starting from 6 a session makes at most six
     * attempts, the last five after a delay.
     */
    var retries = 6
        private set

    companion object

    /**
     * A single instance, so exit() can remove a pending retry with handler.removeCallbacks.
     */
    private val retryRunnable = Runnable { enter() }


    /**
     * Clears the exit flag and restores the retry budget before entering again, because exit()
     * leaves exited set and every report would otherwise be a no-op.
     */
    fun restart() {
        exited = false
        retries = 6
        enter()
    }

    private fun reportFailure() {
        // Results that arrive after exit() are dropped, so the callback hears nothing about a room
        // that was left.
        if (exited) return
        attempting = false
        val t = NimTransObj().apply { setErrorCode(2); setSessionId(roomId); setNeedSync(false) }
        callback.onTransResult(this, t, false)
    }

    private fun reportHistory(list: ArrayList<IMMessage>?, pid: Int) {
        if (exited) return
        attempting = false
        val o = NimTransObj().apply {
            setErrorCode(2)
            setSessionId(roomId)
            setNeedSync(true)
            setMessages(list)
            putExtension("pid", pid)
        }
        callback.onTransResult(this, o, true)
    }

    private fun fetchHistory() {
        // If exit() ran while the entry request was in flight, the room was still joined, so it is
        // left again instead of pulling history.
        if (exited) {
            exit()
            return
        }
        val historyCallback = object : RequestCallback<List<ChatRoomMessage>> {
            override fun onSuccess(param: List<ChatRoomMessage>) {
                NimLog.logger.log("enterHistory, onSuccess roomId = " + roomId)
                val arrayList = arrayListOf<IMMessage>()
                // A missing or zero start time turns the time filter off; otherwise only messages
                // at or after it are kept.
                val startTime = transObj?.localExtension?.get("params_start_time") as? Long ?: 0L
                // Walks the pulled list from its last element to its first, so the reported list
                // is in the reverse of the order the service returned.
                for (i in param.indices.reversed()) {
                    val message = param[i]
                    if (message.msgType == MsgTypeEnum.text) {
                        if (startTime == 0L || message.time >= startTime) {
                            arrayList.add(message)
                        }
                    }
                }
                reportHistory(arrayList, 0)
            }

            override fun onFailed(ecode: Int) {
                NimLog.logger.log("enterHistory, onFailed, roomId = $roomId code = $ecode")
                // A failed pull still reports with needSync true and a null message list, so the
                // caller still learns that the entry itself succeeded.
                reportHistory(null, 0)
            }

            override fun onException(t: Throwable) {
                NimLog.logger.logLogin("enterHistory, onException, roomId = $roomId", { t })
                reportHistory(null, 0)
            }
        }
        // Requests at most 20 text messages older than the current time.
        NIMClient.getService(ChatRoomService::class.java)
            .pullMessageHistoryExType(
                roomId,
                System.currentTimeMillis(),
                20,
                QueryDirectionEnum.QUERY_OLD,
                arrayOf(MsgTypeEnum.text)
            ).setCallback(historyCallback)
    }

    fun enter() {
        attempting = true
        retries--
        val status = NIMClient.getStatus()
        NimLog.logger.logLogin(
            "start to enter, roomId = ${data.roomId}, status = ${status}, retry = ${retries}",
            { Throwable() })
        val t = transObj
        // Entry goes ahead when the transport object is a finished send-mode one or the client
        // status is LOGINED; otherwise it waits and retries.
        if ((t != null && t.isSendMode && t.isFinished) || status == StatusCode.LOGINED) {
            enterFuture = NIMClient.getService(ChatRoomService::class.java)
                .enterChatRoomEx(data, 5).apply {
                    this.setCallback(object : RequestCallback<EnterChatRoomResultData?> {
                        override fun onSuccess(data: EnterChatRoomResultData?) {
                            NimLog.logger.log(
                                "enterResult, onSuccess roomId = " + (data?.roomId
                                    ?: "")
                            )
                            fetchHistory()
                        }

                        override fun onFailed(code: Int) {
                            NimLog.logger.log(
                                "enterResult, onFailed, roomId = ${roomId} code = $code"
                            )
                            reportFailure()
                        }

                        override fun onException(exception: Throwable?) {
                            NimLog.logger.logLogin("enterResult, onException, roomId = $roomId") { exception }
                            reportFailure()
                        }
                    })
                }
        } else if (retries > 0) {
            // The delay grows by 200 ms per attempt: retries 5 gives 200 ms, 4 gives 400 ms, down
            // to 1 giving 1000 ms. Once retries reaches 0, the failure is reported instead.
            handler.postDelayed(retryRunnable, ((6 - retries) * 200).toLong())
        } else {
            reportFailure()
        }
    }

    fun exit() {
        NimLog.logger.logLogin(
            "start to exit, roomId = ${data.roomId}",
            { Throwable() })
        enterFuture?.abort()
        exited = true
        attempting = false
        // Stops a queued retry from entering the room again after exit.
        handler.removeCallbacks(retryRunnable)
        NIMClient.getService(ChatRoomService::class.java).exitChatRoom(roomId)
    }

    /**
     * Sends an empty history report tagged with the caller's pid; like the other reports, it is
     * suppressed after exit and clears attempting.
     */
    fun sendHistoryRequest(pid: Int) {
        reportHistory(null, pid)
    }
}
