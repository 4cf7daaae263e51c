package com.netease.cloudmusic.im.queue.delay

import com.netease.cloudmusic.im.AbsMessage

/**
 * Receives the messages a DelayedMessageQueue lets through once their delay is over.
 */
fun interface MessageFlusher {
    fun deliver(message: AbsMessage)
}
