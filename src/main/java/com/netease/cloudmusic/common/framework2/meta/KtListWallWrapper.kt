package com.netease.cloudmusic.common.framework2.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * One page of a cursor-paged ("wall") listing: the page's records and its cursor/more flags. It
 * reads as the list of its records, so a page result can hand it out as its data.
 */
class KtListWallWrapper<T> : AbstractList<T>(), Serializable, INoProguard {
    var records: List<T>? = null
    var page: RspPageMeta? = null

    override val size: Int
        get() = records?.size ?: 0

    override fun get(index: Int): T = records!![index]
}
