/*
 * Keeps keyed tag values in a map guarded by its own lock, keeping each key's first non-null value
 * and closing every Closeable value on closeAll.
 */
package com.netease.live.im.chatroom

import java.io.Closeable
import java.io.IOException

internal class TagStore2 : TagStore {

    private val tags = HashMap<String, Any?>()

    private fun closeQuietly(any: Any?) {
        if (any is Closeable) {
            try {
                any.close()
            } catch (e: IOException) {
                // An IOException from close is rethrown wrapped, which ends the closeAll loop
                // before later values are closed.
                throw RuntimeException(e)
            }
        }
    }

    fun closeAll() {
        synchronized(tags) {
            for (value in tags.values) {
                closeQuietly(value)
            }
        }
    }

    override fun <T> getTag(key: String): T? {
        synchronized(tags) {
            return tags[key] as? T
        }
    }

    override fun <T> setTagIfAbsent(key: String, newValue: T): T {
        var oldValue: Any? = null
        synchronized(tags) {
            oldValue = tags[key] as? T
            // A key mapped to null counts as absent and is overwritten.
            if (oldValue == null) {
                tags.put(key, newValue)
            }
        }
        if (oldValue != null) {
            return oldValue as T
        }
        return newValue
    }
}
