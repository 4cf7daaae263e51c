/*
 * Describes one gift event that the queue can merge, copy and time. mergeFrom adds another meta's
 * count onto this one when their gift ids match and canMerge allows it, and spawn wraps the
 * subclass's createCopy and stamps the copy's creation time.
 */
package com.netease.play.gift.queue

import com.netease.play.gift.meta.Packable

abstract class GiftMeta {

    var type: Int = 0

    var duration: Long = 0

    var priority: Int = 0

    var level: Int = 0

    var createdTime: Long = 0
        private set

    var packable: Packable? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : Packable> getItem(): T {
        return packable as T
    }

    var count: Int = 0

    abstract fun getGiftId(): Long

    open fun canMerge(other: GiftMeta): Boolean {
        return true
    }

    open fun onMerged(other: GiftMeta) {
    }

    open fun isSameKind(other: GiftMeta?): Boolean {
        return other != null && type == other.type && getGiftId() == other.getGiftId()
    }

    /**
     * A meta never merges with itself. Counts always add, but the packable and level are taken
     * from other only when other's level is higher, after onMerged has been called with it.
     */
    fun mergeFrom(other: GiftMeta): Boolean {
        if (this === other) return false
        if (getGiftId() != other.getGiftId()) return false
        if (!canMerge(other)) return false
        count += other.count
        if (level < other.level) {
            onMerged(other)
            packable = other.packable
            level = other.level
        }
        return true
    }

    abstract fun getKey(): String

    abstract fun createCopy(times: Int): GiftMeta

    fun spawn(times: Int): GiftMeta {
        val copy = createCopy(times)
        copy.createdTime = System.currentTimeMillis()
        return copy
    }

    abstract fun getDisplaySeconds(): Int

    abstract fun getDisplayMillis(): Long

    abstract fun isForever(): Boolean

    abstract fun isInstant(): Boolean
}
