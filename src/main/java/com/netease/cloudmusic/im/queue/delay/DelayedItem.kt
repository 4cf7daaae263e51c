package com.netease.cloudmusic.im.queue.delay

/**
 * An item held by a DelayedMessageQueue from its time until delayMillis() later; an item that
 * merges another in supersedes it, and the other is dropped.
 */
abstract class DelayedItem {
    var time: Long = System.currentTimeMillis()

    val timestamp: Long get() = time

    val delay: Long get() = delayMillis()

    open fun delayMillis(): Long = 0L

    open fun merge(other: DelayedItem): Boolean = false

    fun supersedes(other: DelayedItem): Boolean = merge(other)

    abstract fun flush(flusher: MessageFlusher)

    fun dispatch(flusher: MessageFlusher) = flush(flusher)
}
