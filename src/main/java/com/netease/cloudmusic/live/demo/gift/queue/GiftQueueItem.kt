/*
 * Wraps one gift message as a delayed item timed by the message; it merges with other gift items
 * and reports a 3000 ms delay.
 */
package com.netease.cloudmusic.live.demo.gift.queue

import com.netease.cloudmusic.im.queue.delay.DelayedItem
import com.netease.cloudmusic.im.queue.delay.MessageFlusher
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage

class GiftQueueItem(private val message: GiftMessage) : DelayedItem() {
    init {
        time = message.time
    }

    /**
     * other must be a GiftQueueItem; the cast throws otherwise.
     */
    override fun merge(other: DelayedItem): Boolean {
        return message.merge((other as GiftQueueItem).message)
    }

    override fun flush(flusher: MessageFlusher) {
        // Marks the message ready to show before handing it to the flusher.
        message.readyToShow = true
        flusher.deliver(message)
    }

    override fun delayMillis() = 3000L
}
