/*
 * Keeps a synchronized string-keyed map of tag values for a TagHolder. Reads and writes lock the
 * map, and clearTags closes every Closeable value.
 */
package com.netease.play.player

import java.io.Closeable
import java.io.IOException

internal class DefaultTagContainer : TagHolder {

    private val tags: MutableMap<String, Any?> = HashMap()

    /**
     * Non-Closeable values are ignored; an IOException from close() is rethrown wrapped in a
     * RuntimeException.
     */
    private fun closeQuietly(obj: Any?) {
        if (obj is Closeable) {
            try {
                obj.close()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }
    }

    fun clearTags() {
        synchronized(tags) {
            // Entries stay in the map after their values are closed.
            for (value in tags.values) {
                closeQuietly(value)
            }
        }
    }

    fun <T : Any> putTag(key: String, newValue: T) {
        synchronized(tags) {
            tags[key] = newValue
        }
    }

    override fun <T : Any?> getTag(key: String?): T? {
        synchronized(tags) {
            return tags[key] as T?
        }
    }

    override fun <T : Any> setTagIfAbsent(key: String, newValue: T): T {
        val previous: Any?
        synchronized(tags) {
            previous = tags[key]
            if (previous == null) {
                tags[key] = newValue
            }
        }
        // Returns the value already stored if there was one, otherwise the value just stored.
        return previous as? T ?: newValue
    }

}
