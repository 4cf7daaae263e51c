package com.netease.cloudmusic.common.framework2.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * One page of a cursor-paged ("wall") listing: the page's records and its cursor/more flags. It
 * reads as the list of its records, so a page result can hand it out as its data, and
 * callers may filter it in place.
 */
class KtListWallWrapper<T> : AbstractMutableList<T>(), Serializable, INoProguard {
    var records: List<T>? = null
    var page: RspPageMeta? = null

    override val size: Int
        get() = records?.size ?: 0

    override fun get(index: Int): T = records!![index]

    override fun set(index: Int, element: T): T = edit { set(index, element) }

    override fun add(index: Int, element: T) {
        edit { add(index, element) }
    }

    override fun removeAt(index: Int): T = edit { removeAt(index) }

    private fun <R> edit(change: MutableList<T>.() -> R): R {
        val list = records.orEmpty().toMutableList()
        return list.change().also { records = list }
    }
}
