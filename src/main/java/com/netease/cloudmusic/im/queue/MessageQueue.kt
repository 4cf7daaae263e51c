package com.netease.cloudmusic.im.queue

/**
 * A queue that takes messages in (enqueue) and hands what it makes of them to its slots; a slot
 * that is done gives its item back (offer) so the queue can fill it again.
 */
interface MessageQueue<IN, OUT> {
    fun enqueue(msg: IN)

    fun offer(msg: OUT) {}

    fun onMessageDropped(meta: OUT) {}

    fun start() {}

    fun destroy() {}
}
