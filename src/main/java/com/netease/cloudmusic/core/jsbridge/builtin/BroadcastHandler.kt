/*
 * Connects Android broadcasts and JS in both directions: post sends a broadcast limited to this
 * app, and _addEventListener registers a receiver that turns each matching broadcast into a JS
 * event. The inner listener handlers call into the enclosing instance to update per-event counts.
 * A receiver is registered only when hasCount is false for that event. Every receiver created is
 * kept in receivers so that release can unregister them from the activity.
 */
package com.netease.cloudmusic.core.jsbridge.builtin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler

/**
 * 广播事件处理器：发送广播，并把监听的广播转发为 JS 事件。
 */
class BroadcastHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {
    /**
     * Every receiver that registerReceiver has registered, in order; release walks this list to
     * unregister them.
     */
    private val receivers: MutableList<BroadcastReceiver> = ArrayList()
    override fun supports(webType: ContainerType): Boolean {
        return webType == ContainerType.H5 || webType == ContainerType.RN
    }

    private fun registerListenerHandlers() {
        handlerClasses["_addEventListener"] = AddEventListenerHandler::class.java
        handlerClasses["_removeEventListener"] = RemoveEventListenerHandler::class.java
    }

    /**
     * Parent registrations run first, then the listener and post method names are added to
     * handlerClasses.
     */
    override fun registerHandlers() {
        super.registerHandlers()
        registerListenerHandlers()
        handlerClasses["post"] = PostHandler::class.java
    }

    /**
     * Inner class so that dispatch2 can reach the enclosing handler's counts and receivers.
     */
    inner class AddEventListenerHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5 || webType == ContainerType.RN || webType == ContainerType.FLUTTER
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            this@BroadcastHandler.incrementCount(rpcMessage)
            bridge.sendResponse(JsResponse.RpcResponses.ok(rpcMessage))
        }
    }

    inner class RemoveEventListenerHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5 || webType == ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            this@BroadcastHandler.decrementCount(rpcMessage)
            bridge.sendResponse(JsResponse.RpcResponses.ok(rpcMessage))
        }
    }

    class PostHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5 || webType == ContainerType.RN || webType == ContainerType.FLUTTER
        }

        /**
         * The payload's name becomes the intent action, and params travels as a string extra.
         * setPackage limits delivery to receivers inside this app. The ok response goes out as
         * soon as sendBroadcast returns, without waiting for any receiver to run.
         */
        override fun dispatch2(rpcMessage: JsMessage) {
            val name = rpcMessage.payload.optString("name")
            val params = rpcMessage.payload.optString("params")
            val activity = bridge.activity
            val intent = Intent(name)
            intent.setPackage(activity.packageName)
            intent.putExtra("params", params)
            activity.sendBroadcast(intent)
            bridge.sendResponse(JsResponse.RpcResponses.ok(rpcMessage))
        }
    }

    private fun createReceiver(message: JsMessage): BroadcastReceiver {
        return object : BroadcastReceiver() {
            /**
             * Re-emits the broadcast's params extra as a JS event under the module and event of
             * the listener message that created this receiver; a broadcast without the extra gives
             * null params.
             */
            override fun onReceive(context: Context, intent: Intent) {
                val params = intent.getStringExtra("params")
                bridge.sendEvent(
                    JsMessage.create(message.module, message.event, params)
                )
            }
        }
    }

    private fun eventName(message: JsMessage): String {
        return message.event
    }

    /**
     * Registers only when hasCount is false for the event, using the event name as the intent
     * action. On API 33 and up, RECEIVER_NOT_EXPORTED stops other apps from delivering to this
     * receiver.
     */
    private fun registerReceiver(message: JsMessage) {
        if (!hasCount(message.event)) {
            val filter = IntentFilter(eventName(message))
            val receiver = createReceiver(message)
            receivers.add(receiver)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bridge.activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                bridge.activity.registerReceiver(receiver, filter)
            }
        }
    }

    /**
     * Unregisters each saved receiver. If one call fails, for example because that receiver is
     * already unregistered, the error is printed and the loop moves on to the rest.
     */
    override fun release() {
        super.release()
        val activity = bridge.activity
        if (activity != null) {
            for (receiver in receivers) {
                runCatching { activity.unregisterReceiver(receiver) }.onFailure { it.printStackTrace() }
            }
        }
    }

    /**
     * Empty events are ignored. registerReceiver runs before the count changes, so it sees the
     * count as it was before this listener. The count then goes from absent to 1, and to 2 when a
     * second listener uses the same event.
     */
    private fun incrementCount(message: JsMessage) {
        if (!TextUtils.isEmpty(message.event)) {
            registerReceiver(message)
            var count = counts[message.event]
            if (count == null) count = 0
            counts[message.event] = count + 1
        }
    }

    companion object
}
