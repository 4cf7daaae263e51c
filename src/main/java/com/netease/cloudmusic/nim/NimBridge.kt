/*
 * Routes each client's calls to a bound NimInterface service. enqueueTask binds the service when
 * it is first needed and holds actions in pending until onServiceConnected launches them on the
 * single worker thread. A beacon that is not online is first logged in through doLogin, which
 * registers the shared dispatcher under the beacon's state and pid. The dispatcher forwards every
 * service callback to a snapshot of the client callbacks. On disconnect each beacon is marked
 * offline and its saved transObj is queued again through sendReverse. The blocking getters wait up
 * to ten seconds for a queued marker task, except on the main thread.
 */
package com.netease.cloudmusic.nim

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import com.netease.cloudmusic.common.AppContext
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimInterface
import com.netease.play.nim.aidl.NimNotification
import com.netease.play.nim.aidl.NimRevokeMsgNotification
import com.netease.play.nim.aidl.NimTransObj
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The client side of NimService2 in this process: binds the service, registers one callback for
 * the process (handing each result to every bound client) and runs each client's request there
 * once the service is connected and the client's beacon is logged in. Requests run in order on one
 * worker thread, never on the caller's.
 */
object NimBridge {

    /**
     * One thread, so tasks launched through run execute one at a time in launch order, and the
     * remote calls they make do not hold up the thread that queued them.
     */
    private val worker = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; enqueueTask takes null
     * to mean the action must be queued and the service bound.
     */
    private var remote: NimInterface? = null
    /**
     * True while a bindService request is outstanding, so concurrent enqueueTask calls bind only
     * once; if bindService returned false it stays false, and the next enqueueTask tries again.
     */
    private var binding = false
    /**
     * Guarded by the object's monitor and keyed by beacon in insertion order.
     */
    private val clients = LinkedHashMap<NimBeacon, NimCallback>()
    /**
     * Actions queued while remote is null, kept in arrival order and drained once per connection.
     */
    private val pending = ArrayList<() -> Unit>()

    /**
     * The same instance is registered for every beacon, so each incoming call reaches every
     * callback that is bound at that moment.
     */
    private val dispatcher = object : NimCallback.Stub() {
        override fun onTransObj(obj: NimTransObj?) {
            for (c in snapshot()) c.onTransObj(obj)
        }

        override fun onNotification(notification: NimNotification?) {
            for (c in snapshot()) c.onNotification(notification)
        }

        override fun onRevokeMessage(notification: NimRevokeMsgNotification?) {
            for (c in snapshot()) c.onRevokeMessage(notification)
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val tasks: List<() -> Unit>
            // The queue is taken under the lock and run outside it, so an action that calls
            // enqueueTask again sees remote set and is launched directly instead of being queued
            // again.
            synchronized(this@NimBridge) {
                remote = NimInterface.NimInterfaceStub.asInterface(service)
                binding = false
                tasks = ArrayList(pending)
                pending.clear()
            }
            tasks.forEach { run(it) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            val beacons: List<NimBeacon>
            synchronized(this@NimBridge) {
                remote = null
                // Copied so the loop below runs outside the lock, which enqueueTask takes again.
                beacons = ArrayList(clients.keys)
            }
            // Each client logs in again on the next connection and re-enters the room it was in.
            beacons.forEach {
                it.online = false
                // Launched on worker; while remote is null the login lands in pending, and
                // enqueueTask asks to bind again because binding is false.
                GlobalScope.launch(worker, block = UnbindServiceCoroutine(it, it.transObj))
            }
        }
    }

    /**
     * The copy is taken under the lock, so the callbacks run without it and a bind or unbind
     * during the loop does not disturb the iteration.
     */
    private fun snapshot(): List<NimCallback> = synchronized(this) { ArrayList(clients.values) }

    private fun run(task: () -> Unit) {
        GlobalScope.launch(worker, block = SynchronizedRunCoroutine(task))
    }

    /**
     * Read without the lock; a task calls it when it runs, so it uses whatever service is current
     * at that moment, which may be null.
     */
    fun getRemoteService(): NimInterface? = remote

    /** Runs the task once the service is connected, logging the beacon in first when it is not. */
    fun enqueueTask(beacon: NimBeacon, task: () -> Unit) {
        // The choice is made at enqueue time. An offline beacon's task is wrapped so that doLogin
        // registers the beacon first. A task for a beacon that goes offline before the task runs
        // still runs as it is, without a login.
        val action = if (beacon.online) task else RunWithCallbackAction(beacon, task)
        synchronized(this) {
            // The check and the add share the lock with the drain in onServiceConnected, so no
            // action falls between them.
            if (remote == null) {
                pending.add(action)
                if (!binding) {
                    val context = AppContext.getContext()
                    // The result of bindService is kept: true suppresses further binds until the
                    // connection arrives, and false lets a later call retry.
                    binding = context.bindService(Intent(context, NimService2::class.java), connection, Context.BIND_AUTO_CREATE)
                }
                return
            }
        }
        // Launched outside the lock.
        run(action)
    }

    fun doLogin(beacon: NimBeacon, callback: () -> Unit) {
        // With no service yet, the callback is queued; enqueueTask wraps it in another doLogin if
        // the beacon is still offline.
        val service = remote ?: return enqueueTask(beacon, callback)
        if (!beacon.online) {
            try {
                // Registers the shared dispatcher under this beacon's state and pid.
                service.registerCallback(beacon.state, beacon.pid, dispatcher)
            } catch (e: RemoteException) {
                // On a remote failure the beacon stays offline and the callback does not run; the
                // next task queued for the beacon tries the login again.
                return
            }
            beacon.online = true
            // Milliseconds since boot, which wall-clock changes do not affect.
            beacon.timestamp = SystemClock.elapsedRealtime()
        }
        callback()
    }

    /** For the blocking calls: waits (off the main thread) until the beacon's requests can run. */
    private fun awaitService(beacon: NimBeacon?): NimInterface? {
        // Returns at once when the service is ready for this beacon, or for any caller when beacon
        // is null. It also returns at once on the main thread, so the main thread never waits, and
        // the result there can be null.
        if (remote != null && (beacon == null || beacon.online) || Looper.myLooper() == Looper.getMainLooper()) {
            return remote
        }
        val latch = CountDownLatch(1)
        // With no beacon, the first bound client's beacon is used, and with no clients at all the
        // current remote is returned without waiting. The marker runs only after the earlier tasks
        // in the queue and any login.
        enqueueTask(beacon ?: clients.keys.firstOrNull() ?: return remote) { latch.countDown() }
        // Returns after ten seconds whether or not the marker ran, so the result can still be
        // null.
        latch.await(10, TimeUnit.SECONDS)
        return remote
    }

    fun bindService(beacon: NimBeacon, callback: NimCallback) {
        // Replaces any callback already stored for this beacon and keeps the beacon's original
        // position in the map.
        synchronized(this) { clients[beacon] = callback }
        // The login runs first if needed, then RetryIfTokenAction resends the beacon's saved
        // transObj, if it has one.
        enqueueTask(beacon, RetryIfTokenAction(beacon))
    }

    fun unbindService(beacon: NimBeacon, callback: NimCallback) {
        // Removed before the logout, so the dispatcher stops forwarding to this callback.
        synchronized(this) { clients.remove(beacon) }
        // Only an online beacon triggers the remote logout; an offline one is just dropped from
        // clients.
        if (beacon.online) {
            // Cleared before the logout is queued, so any task queued afterwards for this beacon
            // goes through doLogin again.
            beacon.online = false
            // the account logs out, and its token with it: the next login is the next user's
            beacon.token = null
            // the id the callback was registered under (registerCallback's pid)
            run { remote?.setLoginState(beacon.pid) }
        }
    }

    /**
     * Queued behind any login for the beacon; the task reads the service only when it runs.
     */
    fun sendReverse(beacon: NimBeacon, transObj: NimTransObj?) = enqueueTask(beacon, EnterChatRoomTask(beacon, transObj))

    fun sendText(beacon: NimBeacon, roomId: String?) {
        // A null roomId returns before anything is queued.
        enqueueTask(beacon, ExitChatRoomTask(beacon, roomId ?: return))
    }

    fun sendAck(beacon: NimBeacon, transObj: NimTransObj?) = enqueueTask(beacon, DeleteMessageTask(transObj, beacon))

    fun sendPing(beacon: NimBeacon, transObj: NimTransObj?) = enqueueTask(beacon, DeleteContactTask(transObj, beacon))

    /**
     * time, queryOld and limit pass unchanged to pullMessageListExTime, and queryOld becomes the
     * task's reverse field.
     */
    fun sendWithOptions(beacon: NimBeacon, transObj: NimTransObj?, time: Long, queryOld: Boolean, limit: Int) =
        enqueueTask(beacon, PullMessageListTask(transObj, beacon, time, queryOld, limit))

    fun sendRequest(beacon: NimBeacon, transObj: NimTransObj?) = enqueueTask(beacon, QueryRecentContactsTask(transObj, beacon))

    fun sendRequestTwo(beacon: NimBeacon, transObj: NimTransObj?) = enqueueTask(beacon, QuerySpecificContactTask(transObj, beacon))

    fun sendNotify(beacon: NimBeacon, transObj: NimTransObj?) = enqueueTask(beacon, SendChatRoomMessageTask(transObj, beacon))

    fun sendUpdate(beacon: NimBeacon, transObj: NimTransObj?) = enqueueTask(beacon, SendMessageReceiptTask(transObj, beacon))

    fun sendQuery(beacon: NimBeacon, transObj: NimTransObj?) = enqueueTask(beacon, SendPrivateMessageTask(transObj, beacon))

    /**
     * remote is read when the task runs, so the call is skipped if the service has disconnected
     * since the task was queued.
     */
    fun clearAllUnreadCount(beacon: NimBeacon) = enqueueTask(beacon) { remote?.clearAllUnreadCount() }

    fun clearChattingHistory(beacon: NimBeacon, transObj: NimTransObj?) =
        enqueueTask(beacon) { remote?.clearChattingHistory(transObj.attachBeacon(beacon)) }

    fun clearUnreadCount(beacon: NimBeacon, transObj: NimTransObj?) =
        enqueueTask(beacon) { remote?.clearUnreadCount(transObj.attachBeacon(beacon)) }

    /**
     * The caller's callback is passed to the service with this single request, apart from the
     * dispatcher registered at login.
     */
    fun runCommand(beacon: NimBeacon, transObj: NimTransObj?, callback: NimCallback?) =
        enqueueTask(beacon) { remote?.run(transObj.attachBeacon(beacon), callback) }

    /** Blocking: the service answers in transObj itself. */
    fun runTwoWay(beacon: NimBeacon, transObj: NimTransObj?) {
        // Runs on the calling thread once awaitService returns, and is skipped when no service is
        // available.
        awaitService(beacon)?.runTwoWay(transObj.attachBeacon(beacon))
    }

    /**
     * An empty string whenever no service is available, for example on the main thread before the
     * connection.
     */
    fun getCurrentRoomId(beacon: NimBeacon): String = awaitService(beacon)?.currentRoomId ?: ""

    /**
     * 0 under the same condition.
     */
    fun getTotalUnreadCount(beacon: NimBeacon): Int = awaitService(beacon)?.totalUnreadCount ?: 0

    fun pullMessageList(beacon: NimBeacon, transObj: NimTransObj?) {
        awaitService(beacon)?.pullMessageListBlocked(transObj.attachBeacon(beacon))
    }

    fun sendMessage(transObj: NimTransObj?) {
        // With a null beacon, awaitService waits on the first bound client's login, or does not
        // wait when no client is bound.
        awaitService(null)?.fetchMessageHistory(transObj)
    }

    fun queryRecentContacts(transObj: NimTransObj?) {
        awaitService(null)?.queryRecentContactsBlocked(transObj)
    }

    private object NoOpActionN : () -> Unit{
        override fun invoke() { }
    }
    private object NoOpActionS : () -> Unit{
        override fun invoke() { }
    }
    private object NoOpActionR : () -> Unit{
        override fun invoke() { }
    }
    private object NoOpActionL : () -> Unit{
        override fun invoke() { }
    }

    private object NoOpActionC : () -> Unit{
        override fun invoke() { }
    }

    /**
     * Does nothing when the beacon has no saved transObj. Otherwise sendReverse queues an
     * EnterChatRoomTask, which runs after this action on worker.
     */
    private class RetryIfTokenAction(private val beacon: NimBeacon) : () -> Unit{
        override fun invoke() {
            sendReverse(beacon, beacon.transObj ?: return)
        }

    }
    /**
     * A null transObj is still passed on to enterChatRoom, as null.
     */
    private class EnterChatRoomTask(private val beacon: NimBeacon, private val transObj: NimTransObj?) : () -> Unit{
        override fun invoke() {
            NimLog.logLogin("realEnterChatRoom, type = ${beacon.state}")
            NimBridge.getRemoteService()?.enterChatRoom(transObj?.attachBeacon(beacon))
        }

    }

    private class ExitChatRoomTask(private val beacon: NimBeacon, private val roomId: String) : () -> Unit{
        override fun invoke() {
            NimLog.logLogin("realExitChatRoom, type = ${beacon.state}, id = $roomId")
            NimBridge.getRemoteService()?.exitChatRoom(roomId)
        }

    }
    private class DeleteMessageTask(private val transObj: NimTransObj?, private val beacon: NimBeacon) : () -> Unit{
        override fun invoke() {
            NimBridge.getRemoteService()?.deleteMsg(transObj?.attachBeacon(beacon))
        }
    }

    private class DeleteContactTask(private val transObj: NimTransObj?, private val beacon: NimBeacon) : () -> Unit{
        override fun invoke() {
            NimBridge.getRemoteService()?.deleteContact(transObj?.attachBeacon(beacon))
        }
    }

    private class PullMessageListTask(private val transObj: NimTransObj?, private val beacon: NimBeacon, private val time: Long, private val reverse: Boolean, private val limit:Int) : () -> Unit{
        override fun invoke() {
            NimBridge.getRemoteService()?.pullMessageListExTime(transObj?.attachBeacon(beacon), time, reverse, limit)
        }
    }

    private class QueryRecentContactsTask(private val transObj: NimTransObj?, private val beacon: NimBeacon) : () -> Unit{
        override fun invoke() {
            NimBridge.getRemoteService()?.queryRecentContacts(transObj?.attachBeacon(beacon))
        }
    }

    private class QuerySpecificContactTask(private val transObj: NimTransObj?, private val beacon: NimBeacon) : () -> Unit{
        override fun invoke() {
            NimBridge.getRemoteService()?.querySpecificContact(transObj?.attachBeacon(beacon))
        }
    }

    private class SendChatRoomMessageTask(private val transObj: NimTransObj?, private val beacon: NimBeacon) : () -> Unit{
        override fun invoke() {
            NimBridge.getRemoteService()?.sendChatRoomMessage(transObj?.attachBeacon(beacon))
        }
    }

    private class SendMessageReceiptTask(private val transObj: NimTransObj?, private val beacon: NimBeacon) : () -> Unit{
        override fun invoke() {
            NimBridge.getRemoteService()?.sendMessageReceipt(transObj?.attachBeacon(beacon))
        }
    }

    private class SendPrivateMessageTask(private val transObj: NimTransObj?, private val beacon: NimBeacon) : () -> Unit{
        override fun invoke() {
            NimBridge.getRemoteService()?.sendPrivateMessage(transObj?.attachBeacon(beacon))
        }
    }

    private class RunWithCallbackAction(private val beacon: NimBeacon, private val callback: () -> Unit) :
        () -> Unit {
        override fun invoke() {
            // Runs on worker, and doLogin invokes the callback on that same thread right after
            // registering.
            NimBridge.doLogin(beacon, callback)
        }

    }

    private class UnbindServiceCoroutine(private val beacon: NimBeacon, private val transObj: NimTransObj?) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // transObj is the one captured at disconnect time, and it waits in the queue for the
            // next connection and the beacon's login.
            enqueueTask(beacon) {
                transObj?.let { sendReverse(beacon, it) }
            }
        }
    }

    private class SynchronizedRunCoroutine(private val block: (() -> Unit)?) :
        suspend (CoroutineScope) -> Unit {
        /**
         * scope belongs to this coroutine alone, so the lock is not shared with other tasks; the
         * single worker thread is what keeps the tasks in order.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            // locks on the coroutine's own scope
            synchronized(scope) { block?.invoke() }
        }
    }
}
