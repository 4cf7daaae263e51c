package com.netease.cloudmusic.common.framework2.utils

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.netease.cloudmusic.bilog.annotation.QrScanResult
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.common.framework2.meta.ListingMeta
import com.netease.cloudmusic.common.list.change.DataProvider
import com.netease.cloudmusic.common.list.change.ObservableDataSourceFactory

/**
 * Returns null when the class has no QrScanResult annotation or its path is empty.
 */
fun getAnnotationPath(target: Any) = target::class.java.getAnnotation(QrScanResult::class.java)?.run {
    if (path.isNotEmpty()) path else null
}

/**
 * Page size 1 with placeholders off, so each load asks the source for one page unit.
 */
private fun createPageConfig() = PagedList.Config.Builder()
        .setEnablePlaceholders(false)
        .setPageSize(1).build()

fun <T> createListing(sourceFactory: ObservableDataSourceFactory<*, *, T>): ListingMeta<T> {
    // Page fetches run on TaskExecutor.FULL_TASK_EXECUTOR instead of the default fetch executor.
    val pagedListBuilder = LivePagedListBuilder(sourceFactory, createPageConfig()).setFetchExecutor(TaskExecutor.FULL_TASK_EXECUTOR)
    return ListingMeta<T>(
            Transformations.switchMap(sourceFactory.dataSourceLiveData, DataSourceMapper),
            pagedListBuilder.build(),
            sourceFactory)
}

/**
 * Follows the data LiveData of whichever DataProvider is current, switching when the source
 * factory swaps its data source.
 */
private object DataSourceMapper : Function<DataProvider<*,*>, LiveData<*>?> {
    override fun apply(input: DataProvider<*, *>): LiveData<*>? {
        return input.data
    }
}
