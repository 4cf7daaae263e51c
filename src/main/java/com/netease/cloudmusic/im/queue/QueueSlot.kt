package com.netease.cloudmusic.im.queue

/**
 * A place that shows one queued item at a time.
 */
interface QueueSlot<T> {
    fun isEmpty(): Boolean

    fun fill(t: T)

    fun reset() {}
}
