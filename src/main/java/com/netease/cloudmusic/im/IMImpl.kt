/*
 * Acts as a message hub over a bound INimService. It forwards room entry, sending and exit to that
 * service, and receives traffic back through one callback that bindService registers. Incoming
 * data becomes a MessageWrapper, which is offered to the MessageFactory instances registered by
 * biz type. Each resulting AbsMessage is parsed, then fanned out to per-type LiveData, every room
 * listener and every global observer. Callers subscribe either through observeMessage, which hands
 * out a mediator over shared per-type LiveData with a use count, or through the add and remove
 * listener methods.
 */
package com.netease.cloudmusic.im

import android.os.Looper
import android.util.Log
import android.util.SparseArray
import androidx.core.util.forEach
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.NoVersionLiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.inim.INimFactory
import com.netease.cloudmusic.inim.INimService
import com.netease.cloudmusic.log.Logger2
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimNotification
import com.netease.play.nim.aidl.NimRevokeMsgNotification
import com.netease.play.nim.aidl.NimTransObj
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IMImpl : IIMService {

    /**
     * Starts as the service from the locator; bindService replaces it with the factory's service
     * for the bound type.
     */
    private var nimService = ServiceLocator.getService(INimService::class.java)

    /**
     * Holds one shared LiveData per message type, created by observeMessage and fed by
     * notifyMessage; messageObserverCounts records how many observeMessage calls still use each
     * type.
     */
    private val messageObservers = SparseArray<MutableLiveData<AbsMessage>>()
    private val messageObserverCounts = SparseArray<Int>()
    /**
     * Keyed by room id, so each room holds at most one listener and addRoomObserver replaces an
     * earlier one.
     */
    internal val roomMessageObserver = hashMapOf<String, RoomMessageListener>()

    /**
     * Groups factories by biz type; the list under key 0 is consulted for every message, whatever
     * its biz type.
     */
    private val factorys = SparseArray<CopyOnWriteArrayList<MessageFactory>>()
    internal val globalListeners = CopyOnWriteArrayList<Observer<AbsMessage>>()
    private val globalCallbacks = CopyOnWriteArrayList<GlobalCallback>()
    internal val p2pListeners = CopyOnWriteArrayList<Observer<IMMessage>>()

    private val chatRoomObserver: Observer<List<ChatRoomMessage>> = RoomMessageObserver(this)
    private val imObserver: Observer<List<IMMessage>> = P2pMessageObserver(this)
    private val notificationObserver = object : Observer<CustomNotification> {
        override fun onEvent(p2pMsg: CustomNotification) {
            // parse off the main thread, then dispatch the results on the main thread
            runOnWorker {
                Logger2.log("IMImpl", "p2pMsg: $p2pMsg")
                // A null result, from a negative type or from no factory producing a message,
                // drops the notification without notifying anyone.
                parseNtfMessage(p2pMsg)?.let {
                    runOnUI {
                        it.forEach { msg ->
                            if (msg.isValid()) {
                                if (msg.needNotice()) {
                                    notifyMessage(msg)
                                }
                                roomMessageObserver.forEach { entry ->
                                    entry.value.onEvent(msg)
                                }
                                globalListeners.forEach { listener ->
                                    listener.onEvent(msg)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Because this is an AIDL stub, its methods may be called off the main thread, which is why
     * the room-listener branches launch on Dispatchers.Main.
     */
    private val nimCallback = object : NimCallback.Stub() {

        override fun onTransObj(transObj: NimTransObj?) {
            transObj ?: return
            // errorCode selects the route. 3 and 4 hand the message lists to the room and p2p
            // observers, and 1 and 2 go to the listener for transObj.sessionId. 0 is dropped, and
            // any other value goes to each global callback.
            when (transObj.errorCode) {
                0 -> {
                }
                3 -> {
                    chatRoomObserver.onEvent(transObj.chatRoomMessages)
                }
                2 -> {
                    // The room lookup happens inside the coroutine, so a listener removed before
                    // the coroutine runs is not called.
                    GlobalScope.launch(Dispatchers.Main) {
                        roomMessageObserver[transObj.sessionId]?.onRedPacketDetail(transObj)
                    }
                }
                1 -> {
                    GlobalScope.launch(Dispatchers.Main) {
                        roomMessageObserver[transObj.sessionId]?.onRedPacketError(transObj)
                    }
                }
                4 -> {
                    imObserver.onEvent(transObj.messages)
                }
                else -> {
                    globalCallbacks.forEach { ob -> ob.onTransObj(transObj) }
                }
            }
        }

        override fun onRevokeMessage(notification: NimRevokeMsgNotification?) {
        }

        override fun onNotification(notification: NimNotification?) {
            notification ?: return
            notification.notification?.let { notificationObserver.onEvent(it) }
        }
    }

    override fun enterChatRoom(obj: NimTransObj) {
        nimService.enterChatRoom(obj)
    }

    override fun sendMessage(obj: NimTransObj?) {
        nimService.sendChatRoomMessage(obj)
    }

    internal fun notifyMessage(msg: AbsMessage) {
        // LiveData.setValue must run on the main thread, so callers off the main thread post the
        // update. If no LiveData exists for the type, the message is dropped.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            messageObservers[msg.type]?.value = msg
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                messageObservers[msg.type]?.value = msg
            }
        }
    }

    /**
     * Reaches only the listener registered for roomId, bypassing LiveData and the global
     * observers; an unknown room id does nothing.
     */
    override fun notify(roomId: String, message: AbsMessage) {
        val listener = roomMessageObserver[roomId]
        listener?.onEvent(message)
    }

    /**
     * Gives the same fan-out as incoming notifications but skips the isValid check. Everything
     * except the LiveData update runs synchronously on the caller's thread.
     */
    override fun notify(message: AbsMessage) {
        if (message.needNotice()) {
            notifyMessage(message)
        }
        roomMessageObserver.forEach { entry ->
            entry.value.onEvent(message)
        }
        globalListeners.forEach { listener ->
            listener.onEvent(message)
        }
    }

    override fun addFactory(bizType: Int, factory: MessageFactory) {
        // Creates the list the first time a biz type is used. A duplicate within one biz type is
        // ignored, but the same factory can be registered under several biz types.
        val list = factorys[bizType] ?: CopyOnWriteArrayList<MessageFactory>().also {
            factorys.put(bizType, it)
        }
        if (!list.contains(factory)) {
            list.add(factory)
        }
    }

    override fun removeFactory(bizType: Int, factory: MessageFactory) {
        factorys[bizType]?.remove(factory)
    }

    /**
     * Returns null rather than an empty list when no factory produced a message. Example: bizType
     * 5 asks the factories under 5, then those under 0, so results keep that order. isP2p picks
     * fromIMP2pMessage over fromIMMessage.
     */
    private fun parseFromFactory(wrapper: MessageWrapper): ArrayList<AbsMessage>? {
        var list: ArrayList<AbsMessage>? = null
        // biz type 0 asks every registered factory
        if (wrapper.bizType == 0) {
            factorys.forEach { _, value ->
                value.forEach {
                    val msg =
                        if (wrapper.isP2p) {
                            it.fromIMP2pMessage(wrapper.type, wrapper)
                        } else {
                            it.fromIMMessage(wrapper.type, wrapper)
                        }
                    if (msg != null) {
                        if (list == null) {
                            list = arrayListOf()
                        }
                        list!!.add(msg)
                    }
                }
            }
        } else {
            factorys[wrapper.bizType]?.forEach {
                val msg =
                    if (wrapper.isP2p) {
                        it.fromIMP2pMessage(wrapper.type, wrapper)
                    } else {
                        it.fromIMMessage(wrapper.type, wrapper)
                    }
                if (msg != null) {
                    if (list == null) {
                        list = arrayListOf()
                    }
                    list!!.add(msg)
                }
            }
            // Factories under key 0 are asked after those of the message's own biz type.
            factorys[0]?.forEach {
                val msg =
                    if (wrapper.isP2p) {
                        it.fromIMP2pMessage(wrapper.type, wrapper)
                    } else {
                        it.fromIMMessage(wrapper.type, wrapper)
                    }
                if (msg != null) {
                    if (list == null) {
                        list = arrayListOf()
                    }
                    list!!.add(msg)
                }
            }
        }
        return list
    }

    /**
     * Mirrors parseFromFactory but calls fromNtfMessage, with the same key order and the same null
     * result when nothing is produced.
     */
    private fun parseNtfFromFactory(wrapper: MessageWrapper): ArrayList<AbsMessage>? {
        var list: ArrayList<AbsMessage>? = null
        // biz type 0 asks every registered factory
        if (wrapper.bizType == 0) {
            factorys.forEach { _, value ->
                value.forEach {
                    it.fromNtfMessage(wrapper.type, wrapper)?.let { msg ->
                        if (list == null) {
                            list = arrayListOf()
                        }
                        list!!.add(msg)
                    }
                }
            }
        } else {
            factorys[wrapper.bizType]?.forEach {
                it.fromNtfMessage(wrapper.type, wrapper)?.let { msg ->
                    if (list == null) {
                        list = arrayListOf()
                    }
                    list!!.add(msg)
                }
            }
            factorys[0]?.forEach {
                it.fromNtfMessage(wrapper.type, wrapper)?.let { msg ->
                    if (list == null) {
                        list = arrayListOf()
                    }
                    list!!.add(msg)
                }
            }
        }
        return list
    }

    override fun addRoomObserver(roomId: String, ob: RoomMessageListener) {
        roomMessageObserver[roomId] = ob
    }

    override fun removeRoomObserver(roomId: String) {
        roomMessageObserver.remove(roomId)
    }

    /**
     * Duplicate registrations are ignored, so each observer is called once per delivered message;
     * addGlobalCallback and addP2pImObserver follow the same rule.
     */
    override fun addGlobalObserver(ob: Observer<AbsMessage>) {
        if (!globalListeners.contains(ob)) {
            globalListeners.add(ob)
        }
    }

    override fun removeGlobalObserver(ob: Observer<AbsMessage>) {
        globalListeners.remove(ob)
    }

    override fun addGlobalCallback(ob: GlobalCallback) {
        if (!globalCallbacks.contains(ob)) {
            globalCallbacks.add(ob)
        }
    }

    override fun removeGlobalCallback(ob: GlobalCallback) {
        globalCallbacks.remove(ob)
    }

    override fun addP2pImObserver(ob: Observer<IMMessage>) {
        if (!p2pListeners.contains(ob)) {
            p2pListeners.add(ob)
        }
    }

    override fun removeP2pImObserver(ob: Observer<IMMessage>) {
        p2pListeners.remove(ob)
    }

    /**
     * Example: observeMessage(1, 2) reuses or creates the LiveData for types 1 and 2, raises both
     * use counts by one, and returns one mediator with both as sources. At least one type is
     * needed: with none, the mediator is never created and the final !! throws.
     */
    override fun observeMessage(vararg args: Int): MediatorLiveData<AbsMessage> {
        // The AtomicReference holds the mediator so the same reference can be handed to each
        // LiveDataObserver.
        val message = AtomicReference<MediatorLiveData<AbsMessage>?>(null)
        args.forEach {
            val data =
                messageObservers[it]
                    ?: NoVersionLiveData<AbsMessage>().also { liveData ->
                        messageObservers.put(it, liveData)
                    }
            // Each call counts once per type, so unobserveMessage must be given the same types to
            // release them.
            messageObserverCounts.put(it, messageObserverCounts.get(it, 0) + 1)
            if (message.get() == null) {
                message.set(NoVersionLiveData())
            }
            message.get()!!.addSource(data, LiveDataObserver(message))
        }
        return message.get()!!
    }

    /**
     * Example: two observeMessage(1) calls leave the count at 2. The first unobserveMessage(m, 1)
     * drops it to 1 and keeps the LiveData; the second removes it.
     */
    override fun unobserveMessage(ob: MediatorLiveData<AbsMessage>, vararg args: Int) {
        args.forEach {
            messageObservers[it]?.let { liveData ->
                ob.removeSource(liveData)
            }
            // The type's LiveData is removed only once no mediator from observeMessage still uses
            // it; a later observeMessage for that type then creates a new one.
            val count = messageObserverCounts.get(it, 0) - 1
            if (count > 0) {
                messageObserverCounts.put(it, count)
            } else {
                messageObserverCounts.remove(it)
                messageObservers.remove(it)
            }
        }
    }

    /**
     * Resets each type's value to null without removing the LiveData, so active observers receive
     * null and later subscribers start from null.
     */
    override fun cleanAllObservers() {
        messageObservers.forEach { _, value ->
            value.value = null
        }
    }

    /**
     * Leaves the room through the service, then clears every type's value as cleanAllObservers
     * does. Room listeners stay registered until removeRoomObserver is called.
     */
    override fun exitChatRoom(roomId: String) {
        nimService.exitChatRoom(roomId)
        messageObservers.forEach { _, value ->
            value.value = null
        }
    }

    override fun parseNtfMessage(input: CustomNotification): List<AbsMessage>? {
        val wrapper = MessageWrapper.fromCustomNotification(input)
        // A negative type marks an unrecognised notification; it yields null without asking any
        // factory.
        if (wrapper.type < 0) return null
        if (DEBUG) {
            Log.d("IMParser", "rec:"
                    + " type = " + wrapper.type + ","
                    + " msgType = " + wrapper.msgType + ","
                    + " content = " + wrapper.json?.toString())
        }
        // Each message a factory created is then filled from the same wrapper through parse.
        return parseNtfFromFactory(wrapper)?.also {
            it.forEach { msg ->
                msg.parse(wrapper)
            }
        }
    }

    override fun parseIM(input: IMMessage): List<AbsMessage>? {
        // A failure while building the wrapper is caught and returned as null instead of being
        // thrown.
        val wrapper = runCatching { MessageWrapper.fromIMMessage(input) }.getOrNull() ?: return null
        if (wrapper.type < 0) return null
        if (DEBUG) {
            Log.d("IMParser", "rec:"
                    + " type = " + wrapper.type + ","
                    + " content = " + wrapper.json?.toString())
        }
        return parseFromFactory(wrapper)?.also {
            it.forEach { msg ->
                msg.parse(wrapper)
            }
        }
    }

    override fun bindService(type: Int) {
        // If the factory has no service for type, the call returns early, keeping the previous
        // service and registering no callback.
        nimService = ServiceLocator.getService(INimFactory::class.java).get(type) ?: return
        nimService.bindService(type, nimCallback)
    }

    override fun bindService(type: Int, autoLoginNim: Boolean) {
        nimService = ServiceLocator.getService(INimFactory::class.java).get(type) ?: return
        // Same as bindService(type), but also passes autoLoginNim to the service.
        nimService.bindService(type, autoLoginNim, nimCallback)
    }

    override fun unbindService() {
        // Passes the same nimCallback instance that bindService registered.
        nimService?.unbindService(nimCallback)
    }

    private fun runOnUI(block: () -> Unit) {
        // Runs the block inline when already on the main thread, so there it finishes before
        // runOnUI returns; otherwise it is posted to Dispatchers.Main.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            block()
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                block()
            }
        }
    }

    // runs the block in the background when called from the main thread
    internal fun runOnWorker(block: () -> Unit) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            GlobalScope.launch(Dispatchers.Default) {
                block()
            }
        } else {
            // Off the main thread the block runs inline on the caller's thread, so a worker caller
            // waits for it.
            block()
        }
    }

    companion object {
        private const val IM_ACCOUNT = "musiclive_server"
        /**
         * Enables the IMParser debug logs in parseNtfMessage and parseIM.
         */
        private const val DEBUG = true
    }

}
