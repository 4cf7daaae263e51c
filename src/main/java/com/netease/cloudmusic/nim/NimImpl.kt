/*
 * Serves one chat mode behind INimService. Nearly every call forwards to NimBridge along with a
 * beacon that holds the mapped mode, the user id, the raw type as state, the entered room and the
 * token. One internal binder callback is registered with the bridge, and it fans events out to
 * client callbacks while holding the list's lock. bindService adds a client and binds, but
 * unbindService unbinds from the bridge only once no clients remain.
 */
package com.netease.cloudmusic.nim

import android.os.DeadObjectException
import android.os.RemoteException
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.ISession
import com.netease.cloudmusic.inim.INimService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimNotification
import com.netease.play.nim.aidl.NimRevokeMsgNotification
import com.netease.play.nim.aidl.NimTransObj

class NimImpl(type: Int) : INimService {
    /**
     * Shared state passed with bridge calls. Its room object is set and cleared by enterChatRoom
     * and exitChatRoom, and its token is replaced by sync events.
     */
    private val beacon: NimBeacon
    /**
     * Client callbacks, guarded by synchronizing on this list. A callback is never added twice.
     */
    private val callbacks = ArrayList<NimCallback>()
    /**
     * The only callback handed to the bridge. It updates beacon state, may inject a synthetic
     * event, then forwards every event to the clients.
     */
    private val callback = object : NimCallback.Stub() {
        @Throws(RemoteException::class)
        override fun onTransObj(nimTransObj: NimTransObj?) {
            // Beacon state changes only for events that have errorCode 0 and a chatType equal to
            // the beacon's mapped mode. Other events skip this block but are still forwarded
            // below.
            if (nimTransObj != null && nimTransObj.errorCode == 0 && nimTransObj.chatType.toInt() == beacon.type) {
                // If a token can be taken from a sync event it is stored; otherwise a fresh
                // MiddleToken replaces the old one.
                if (nimTransObj.isNeedSync) {
                    nimTransObj.let { NimTransObjUtils.getToken(it) }?.let { beacon.token = it }
                        ?: run { beacon.token = MiddleToken() }
                } else if (beacon.transObj != null) {
                    val json = JSONObject()
                    json["roomid"] = beacon.transKey
                    json["status"] = "failed"
                    beacon.transObj?.extras?.forEach {
                        if (!TextUtils.isEmpty(it.key) && !TextUtils.isEmpty(it.value)) {
                            json[it.key] = it.value
                        }
                    }
                    NimLog.logJson("imstatus", json)
                    val newNimTransObj=NimTransObj().apply {
                        sessionId = beacon.transKey
                        isNeedSync = false
                        errorCode = 2
                        // Local extensions are copied only when the incoming object's
                        // localExtension is a HashMap.
                        with(nimTransObj.localExtension as? HashMap<String?, Any?>?){
                            if (this != null) {
                                this@apply.putAllExtensions(this)
                            }
                        }
                    }
                    notifyListeners { it.onTransObj(newNimTransObj) }
                }
            }
            // Every event reaches the clients here, including null and errored ones.
            notifyListeners { it.onTransObj(nimTransObj) }
            val messages = nimTransObj?.chatRoomMessages
            // A null or empty list logs which of the two it was, with the chatType or -1.
            // Otherwise only the first message is logged, together with the batch size.
            if (messages.isNullOrEmpty()) {
                NimLog.e(
                        "NimManager2: messages isNull = " + (messages == null),
                        nimTransObj?.chatType ?: -1
                )
            } else {
                messages.firstOrNull()?.apply {
                    NimLog.e("NimManager2: message chatRoomId = " + sessionId + ", type = " + msgType + ", text = " + content + ", size = " + messages.size, nimTransObj?.chatType)
                }
            }
        }

        @Throws(RemoteException::class)
        override fun onNotification(nimNotification: NimNotification?) {
            notifyListeners { it.onNotification(nimNotification) }
        }

        @Throws(RemoteException::class)
        override fun onRevokeMessage(nimRevokeMsgNotification: NimRevokeMsgNotification?) {
            notifyListeners { it.onRevokeMessage(nimRevokeMsgNotification) }
        }
    }

    /**
     * Calls each listener while holding the list's monitor; a listener whose process has died is
     * dropped, so the ones after it still get the call.
     */
    private fun notifyListeners(call: (NimCallback) -> Unit) {
        synchronized(callbacks) {
            val iterator = callbacks.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next()
                try {
                    call(listener)
                } catch (e: DeadObjectException) {
                    iterator.remove()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The beacon's type is the mapped mode and its state is the raw type. The user id is empty
     * when no session service is found.
     */
    init {
        val convertMode = ModeMapperHolder.mapper.map(type)
        this.beacon =
                NimBeacon(convertMode, ServiceLocator.getService(ISession::class.java)?.strUserId ?: "").apply { state = type }
    }

    override fun bindService(type: Int, callback: NimCallback?) {
        // A client is added at most once. A null callback is skipped, but the bridge binding below
        // still runs.
        synchronized(callbacks) {
            if (callback != null) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback)
                }
            }
        }
        // The same internal callback is passed on every bind, and the type argument is not used;
        // the beacon keeps the constructor's type.
        NimBridge.bindService(beacon, this.callback)
    }

    override fun clearAllUnreadCount() {
        NimBridge.clearAllUnreadCount(beacon)
    }

    override fun clearChattingHistory(nimTransObj: NimTransObj?) {
        NimBridge.clearChattingHistory(beacon,nimTransObj)
    }

    override fun clearUnreadCount(nimTransObj: NimTransObj?) {
        NimBridge.clearUnreadCount(beacon,nimTransObj)
    }

    override fun deleteContact(nimTransObj: NimTransObj?) {
        NimBridge.sendPing(beacon,nimTransObj)
    }

    override fun deleteMsg(nimTransObj: NimTransObj?) {
        NimBridge.sendAck(beacon,nimTransObj)
    }

    override fun enterChatRoom(nimTransObj: NimTransObj?) {
        // The instance lock keeps the stored room object and the bridge request consistent with a
        // concurrent exitChatRoom.
        synchronized(this) {
            beacon.transObj = nimTransObj
            NimBridge.sendReverse(beacon,nimTransObj)
        }
    }

    override fun exitChatRoom(roomId: String?) {
        synchronized(this) {
            beacon.transObj = null
            NimBridge.sendText(beacon, roomId)
        }
    }

    override fun getAccId(): String {
        return beacon.accountId
    }

    override fun getCurrentRoomId(): String {
        val transKey = beacon.transKey
        // The bridge is asked only when the beacon has no cached room key.
        return if (transKey.isEmpty()) NimBridge.getCurrentRoomId(beacon) else transKey
    }

    override fun getTotalUnreadCount(): Int {
      return  NimBridge.getTotalUnreadCount(beacon)
    }

    override fun inChatRoom(roomId: String?): Boolean {
        // Unlike getCurrentRoomId, this checks only the beacon's cached key and never asks the
        // bridge.
        return beacon.transKey == roomId
    }

    @Throws(RemoteException::class)
    override fun pullMessageListBlocked(nimTransObj: NimTransObj?) {
        NimBridge.pullMessageList(beacon,nimTransObj)
    }

    override fun pullMessageListExTime(nimTransObj: NimTransObj?, toTime: Long, queryOld: Boolean, limit: Int) {
        NimBridge.sendWithOptions(beacon,nimTransObj,toTime, queryOld , limit)
    }

    @Throws(RemoteException::class)
    override fun queryMessageByUuidBlock(nimTransObj: NimTransObj?) {
        // This call and queryRecentContactsBlocked are the only bridge calls here made without the
        // beacon.
        NimBridge.sendMessage(nimTransObj)
    }

    override fun queryRecentContacts(nimTransObj: NimTransObj?) {
        NimBridge.sendRequest(beacon,nimTransObj)
    }

    @Throws(RemoteException::class)
    override fun queryRecentContactsBlocked(nimTransObj: NimTransObj?) {
        NimBridge.queryRecentContacts(nimTransObj)
    }

    override fun querySpecificContact(nimTransObj: NimTransObj?) {
        NimBridge.sendRequestTwo(beacon,nimTransObj)
    }

    override fun run(nimTransObj: NimTransObj?, callback: NimCallback?) {
        NimBridge.runCommand(beacon,nimTransObj,callback)
    }

    override fun runTwoWay(nimTransObj: NimTransObj?) {
        NimBridge.runTwoWay(beacon,nimTransObj)
    }

    override fun sendChatRoomMessage(nimTransObj: NimTransObj?) {
        NimBridge.sendNotify(beacon,nimTransObj)
    }

    override fun sendInnerIMMessages(msgs: ArrayList<IMMessage?>?) {
        // Builds a local event with errorCode 4 that carries the given messages. It is delivered
        // only to clients and never to the bridge.
        val nimTransObj = NimTransObj()
        nimTransObj.messages = msgs
        nimTransObj.errorCode = 4

        synchronized(callbacks) {
            for (callback in callbacks) {
                try {
                    callback.onTransObj(nimTransObj)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun sendMessageReceipt(nimTransObj: NimTransObj?) {
        NimBridge.sendUpdate(beacon,nimTransObj)
    }

    override fun sendPrivateMessage(nimTransObj: NimTransObj?) {
        NimBridge.sendQuery(beacon,nimTransObj)
    }

    override fun unbindService(callback: NimCallback?) {
        var remaining: Int
        synchronized(callbacks) {
            if (callback != null) {
                if (callbacks.contains(callback)) {
                    callbacks.remove(callback)
                }
            }
            // The size is read under the same lock as the removal, so the decision below uses the
            // count left right after it.
            remaining = callbacks.size
        }
        // For example, with two clients bound, one unbind leaves 1 and returns, and the bridge
        // binding stays.
        if (remaining > 0) {
            return
        }
        NimBridge.unbindService(beacon,this.callback)
    }

    override fun bindService(type: Int, autoLoginNim: Boolean, callback: NimCallback?) {
        // The autoLoginNim flag is ignored, so this behaves exactly like bindService(type,
        // callback).
        bindService(type,callback)
    }
}
