/*
 * Handles incoming p2p IM messages on the worker. Messages from the live server account are parsed
 * into AbsMessages, then dispatched on the main thread to the notifier, every room observer and
 * the global listeners. All other messages go unparsed to the p2p listeners.
 */
package com.netease.cloudmusic.im

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class P2pMessageObserver(private val impl: IMImpl) : Observer<List<IMMessage>> {
    override fun onEvent(imMessages: List<IMMessage>) {
        impl.runOnWorker {
            imMessages.forEach { imMsg ->
                // Messages from the live server are parsed and broadcast to every room listener
                if ("musiclive_server" == imMsg.fromAccount) {
                    val parse = impl.parseIM(imMsg)
                    // Parsing stays on the worker, and only the dispatch hops to Main. A null
                    // parse result dispatches nothing.
                    GlobalScope.launch(Dispatchers.Main) {
                        parse?.let {
                            it.forEach { msg ->
                                if (!msg.isValid()) return@forEach
                                // Only messages that report needNotice reach notifyMessage, but
                                // every valid message still reaches all listeners.
                                if (msg.needNotice()) {
                                    impl.notifyMessage(msg)
                                }
                                impl.roomMessageObserver.entries.forEach { entry ->
                                    entry.value.onEvent(msg)
                                }
                                impl.globalListeners.forEach { listener ->
                                    listener.onEvent(msg)
                                }
                            }
                        }
                    }
                } else {
                    // These raw IMMessages are delivered inside the worker block, without
                    // switching to Main.
                    impl.p2pListeners.forEach { listener ->
                        listener.onEvent(imMsg)
                    }
                }
            }
        }
    }
}
