package com.netease.cloudmusic.common.framework2.meta

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.netease.cloudmusic.common.list.change.ListOperator
import com.netease.cloudmusic.common.list.change.Resource

/**
 * One paged listing: the whole list's state (completeData), its pages (pagedList) and the
 * operator that edits, refreshes or retries it.
 */
class ListingMeta<T>(
    @JvmField val completeData: LiveData<Resource<out List<T>>>,
    @JvmField val pagedList: LiveData<PagedList<T>>,
    @JvmField val operator: ListOperator<T>
)
