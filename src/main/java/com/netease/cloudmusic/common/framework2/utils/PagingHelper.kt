/*
 * Builds paged listings from an observable data source factory, pairing a LivePagedList with a
 * LiveData that follows the current source's data, and reads a page path from the BILogPage
 * annotation.
 */
package com.netease.cloudmusic.common.framework2.utils

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.common.framework2.meta.ListingMeta
import com.netease.cloudmusic.common.list.change.DataProvider
import com.netease.cloudmusic.common.list.change.Resource
import com.netease.cloudmusic.common.list.change.ObservableDataSourceFactory

object PagingHelper {

/**
 * Returns null when the class has no BILogPage annotation or its path is empty.
 */
@JvmStatic
fun getAnnotationPath(target: Any) = target::class.java.getAnnotation(BILogPage::class.java)?.run {
    if (path.isNotEmpty()) path else null
}

/**
 * Placeholders are off and the page size is one item per load.
 */
private fun createPageConfig() = PagedList.Config.Builder()
        .setEnablePlaceholders(false)
        .setPageSize(1).build()

@JvmStatic
fun <T> createListing(sourceFactory: ObservableDataSourceFactory<*, *, T>): ListingMeta<T> {
    val pagedListBuilder = LivePagedListBuilder(sourceFactory, createPageConfig()).setFetchExecutor(TaskExecutor.FULL_TASK_EXECUTOR)
    // The first argument re-subscribes to the new provider's data each time the factory emits a
    // new data source, so it follows invalidations.
    return ListingMeta<T>(
            @Suppress("UNCHECKED_CAST")
            (Transformations.switchMap(sourceFactory.dataSourceLiveData as LiveData<DataProvider<*>>, DataSourceMapper) as LiveData<Resource<out List<T>>>),
            pagedListBuilder.build(),
            sourceFactory)
}

/**
 * Stateless, so one shared instance serves every switchMap call.
 */
private object DataSourceMapper : Function<DataProvider<*>, LiveData<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: DataProvider<*>): LiveData<Any?> {
        return input.data as LiveData<Any?>
    }
}
}
