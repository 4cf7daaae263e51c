package com.netease.cloudmusic.common.framework2.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * One page of a list: the page's items (itemList; the wrapper is that list), whether more
 * follow and the next page's cursor ("0" when the page gives none).
 */
class KtListWrapper<T> : AbstractList<T>(), Serializable, INoProguard {
    var itemList: List<T>? = null
    var hasMore: Boolean = false
    var cursor: String = "0"

    override val size: Int
        get() = itemList?.size ?: 0

    override fun get(index: Int): T = itemList!![index]
}
