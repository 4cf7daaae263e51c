/*
 * Stand-in for the maker's report SDK tag store (not available): report data kept under int or
 * string keys (targets that are not views); a null value removes the entry.
 */
package com.netease.cloudmusic.report.utils.store

import java.util.concurrent.ConcurrentHashMap

object TagStore {
    private val intTags = ConcurrentHashMap<Int, Any>()
    private val stringTags = ConcurrentHashMap<String, Any>()

    fun setIntTag(key: Int, value: Any?) {
        if (value == null) intTags.remove(key) else intTags[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getIntTag(key: Int): T? = intTags[key] as T?

    fun setStringTag(key: String, value: Any?) {
        if (value == null) stringTags.remove(key) else stringTags[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getStringTag(key: String): T? = stringTags[key] as T?
}
