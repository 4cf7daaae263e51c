/*
 * Handles incoming chat-room messages. The batch is logged and parsed on the worker, and each
 * valid AbsMessage is dispatched on the main thread. Each message goes to its own room's listener
 * and to all global listeners.
 */
package com.netease.cloudmusic.im

import com.netease.cloudmusic.log.Logger2
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class RoomMessageObserver(private val impl: IMImpl) : Observer<List<ChatRoomMessage>> {
    override fun onEvent(roomMessages: List<ChatRoomMessage>?) {
        impl.runOnWorker {
            // A null batch is ignored.
            roomMessages?.forEach { roomMsg ->
                Logger2.log("IMImpl", "roomMsg: $roomMsg, sid=${roomMsg.sessionId}")

                impl.parseIM(roomMsg)?.let {
                    it.forEach { msg ->
                        if (!msg.isValid()) return@forEach
                        // Dispatch to the room's listener and the global listeners on the main thread
                        GlobalScope.launch(Dispatchers.Main) {
                            // The room listener is looked up at dispatch time on Main. A room that
                            // is removed before then gets nothing.
                            val chatRoomListener = impl.roomMessageObserver[roomMsg.sessionId]
                            // Notices fire only when the room still has a listener. Global
                            // listeners receive the message either way.
                            if (chatRoomListener != null) {
                                if (msg.needNotice()) {
                                    impl.notifyMessage(msg)
                                }
                                // The room listener gets only messages with content, while the
                                // global listeners get every valid message.
                                if (msg.hasContent()) {
                                    chatRoomListener.onEvent(msg)
                                }
                            }
                            impl.globalListeners.forEach { listener ->
                                listener.onEvent(msg)
                            }
                        }
                    }
                }
            }
        }
    }
}
