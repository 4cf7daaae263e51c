package com.netease.cloudmusic.common.framework2.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * One page of a numbered listing: the page's items (list; the wrapper is that list) and the page
 * numbers (page: current of total, next cursor).
 */
class IndexAmountListWrapper<T> : AbstractList<T>(), Serializable, INoProguard {
    var list: List<T>? = null
    var page: IndexAmountPage? = null

    override val size: Int
        get() = list?.size ?: 0

    override fun get(index: Int): T = list!![index]
}
