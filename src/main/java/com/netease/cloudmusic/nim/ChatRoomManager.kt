/*
 * Tracks chat room sessions in entry order, the last one being the active room. enterRoom reuses
 * the active session when it is the same room and neither attempting nor exited; otherwise it
 * exits the active session, drops older sessions with that id and starts a new one at the end.
 * Every session reports through one shared callback that retries failures after 200 ms while
 * retries remain, drops the room once they run out, then informs the listener and logs a status
 * record.
 */
package com.netease.cloudmusic.nim

import android.os.Handler
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.sdk.chatroom.model.ChatRoomIndependentCallback
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.play.nim.aidl.NimTransObj

class ChatRoomManager(private val listener: TransCallback, private val handler: Handler) {
    /**
     * Shared by every session created here; it chooses between retrying and reporting.
     */
    private val roomCallback: TransCallback

    /**
     * Ordered by entry; the last element is the active room for currentRoomId, enterRoom and
     * exitRoom.
     */
    private val rooms = arrayListOf<EnterChatRoomSession>()

    private var currentRequest: NimTransObj? = null

    init {
        roomCallback = object : TransCallback {
            override fun onTransResult(request: EnterChatRoomSession, obj: NimTransObj, success: Boolean) {
                if (!success) {
                    // While retries remain, entry is tried again after 200 ms and neither the
                    // listener nor the log sees this failure.
                    if (request.retries > 0) {
                        handler.postDelayed({ request.enter() }, 200L)
                        return
                    } else {
                        // Out of retries: every session with this room id is removed before the
                        // listener is told.
                        val r = rooms.iterator()
                        while (r.hasNext()) {
                            val room = r.next()
                            if (room.roomId == request.roomId) {
                                r.remove()
                            }
                        }
                    }
                }
                listener.onTransResult(request, obj, success)
                val msg = JSONObject()
                msg["roomid"] = request.roomId
                msg["status"] = if (success) "success" else "failed"
                // Extras come from the latest enterRoom call, which may be for a different room
                // than the one reporting; pairs with an empty key or value are skipped.
                val es = currentRequest?.extras
                if (es != null) {
                    for ((k, v) in es) {
                        if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                            msg[k] = v
                        }
                    }
                }
                NimLog.logger.logJson("imstatus", msg)
            }
        }
    }

    fun enterRoom(obj: NimTransObj) {
        currentRequest = obj
        NimLog.logger.logLogin("request enter Room. roomId = ${obj.sessionId}") {
            Throwable()
        }
        val room: EnterChatRoomData = EnterChatRoomData(obj.sessionId)
        room.fulfill(obj)
        if (obj.isSendMode) {
            val appKey = obj.localExtension?.remove("appKey") as? String
            room.appKey = appKey
            // Nick and avatar are set again with a cast, so a non-String value becomes an empty
            // string.
            if (obj.isFinished) {
                room.nick = obj.localExtension?.get("nickName") as? String ?: ""
                room.avatar = obj.localExtension?.get("avatar") as? String ?: ""
            }
            room.setIndependentMode(object : ChatRoomIndependentCallback {
                override fun getChatRoomLinkAddresses(appKey: String?, token: String?): List<String?>? {
                    return NimTokenProvider.getChatRoomAddress(obj.chatType, appKey)
                }
            }, null, null)
        }
        val session = EnterChatRoomSession(room, handler, roomCallback, obj)
        // Example: with rooms [A], a new request for A while A is live only resends history; a
        // request for B exits A, leaves it listed and appends B, giving [A, B].
        if (rooms.size > 0) {
            val lastRoom = rooms[rooms.size - 1]
            // Same room is still active: reuse the existing session
            if (lastRoom.roomId == session.roomId
                && !lastRoom.attempting
                && !lastRoom.exited
            ) {
                NimLog.logger.logLogin("enter Room quickSuccess.")
                lastRoom.sendHistoryRequest(NimTransObjUtils.getPid(obj))
                return
            }
            lastRoom.exit()
        }
        val r = rooms.iterator()
        while (r.hasNext()) {
            val room = r.next()
            if (room.roomId == session.roomId) {
                r.remove()
            }
        }
        rooms.add(session)
        session.restart()
    }

    fun exitRoom(roomId: String) {
        NimLog.logger.logLogin("request exit Room. roomId = $roomId") {
            Throwable()
        }
        var exitLast = false
        if (rooms.size > 0) {
            val lastRoom = rooms[rooms.size - 1]
            if (lastRoom.roomId == roomId) {
                lastRoom.exit()
                exitLast = true
            }
        }
        val r = rooms.iterator()
        while (r.hasNext()) {
            val room = r.next()
            if (room.roomId == roomId) {
                r.remove()
            }
        }
        if (exitLast) {
            if (rooms.size > 0) {
                rooms[rooms.size - 1].restart()
            }
        }
    }

    fun getListener(): TransCallback = this.listener
    fun getHandler(): Handler = this.handler

    val currentRoomId: String
        get() {
            if (rooms.size == 0) {
                return ""
            }
            return rooms[rooms.size - 1].roomId
        }

    fun logout() {
        for (room in rooms) {
            NimLog.logger.logLogin("logout id = ${room.roomId}") {
                Throwable()
            }
            room.exit()
        }
        rooms.clear()
    }
}
