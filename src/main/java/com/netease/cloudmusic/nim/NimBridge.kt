package com.netease.cloudmusic.nim

import com.netease.play.nim.aidl.NimTransObj
import kotlinx.coroutines.CoroutineScope

object NimBridge {

    /**
     * Distinct empty actions rather than one shared lambda, so each can be told apart by identity.
     */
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

    private class RetryIfTokenAction(private val beacon: NimBeacon) : () -> Unit{
        override fun invoke() {
            // Does nothing when the beacon carries no transObj.
            sendReverse(beacon, beacon.transObj ?: return)
        }

    }
    private class EnterChatRoomTask(private val beacon: NimBeacon, private val transObj: NimTransObj?) : () -> Unit{
        override fun invoke() {
            NimLog.logLogin("realEnterChatRoom, type = ${beacon.state}")
            // Every task resolves the remote service when it runs, not when it is built; if no
            // service is bound then, the call is skipped.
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

    /**
     * Defers the callback until doLogin has handled the beacon.
     */
    private class RunWithCallbackAction(private val beacon: NimBeacon, private val callback: () -> Unit) :
        () -> Unit {
        override fun invoke() {
            NimBridge.doLogin(beacon, callback)
        }

    }

    private class UnbindServiceCoroutine(private val beacon: NimBeacon, private val transObj: NimTransObj?) :
        suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            enqueueTask(beacon) {
                // A null transObj enqueues a task that does nothing.
                transObj?.let { sendReverse(beacon, it) }
            }
        }
    }

    private class SynchronizedRunCoroutine(private val block: (() -> Unit)?) :
        suspend CoroutineScope.() -> Unit {
        /**
         * The lock is the scope instance, so it only excludes other blocks synchronized on that
         * same scope.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            // locks on the coroutine's own scope
            synchronized(scope) { block?.invoke() }
        }
    }
}
