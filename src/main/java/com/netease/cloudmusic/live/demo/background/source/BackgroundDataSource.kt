/*
 * Loads the room background list by merging a remote list with backgrounds saved locally, and lets
 * callers add or remove local backgrounds. load runs the Retrofit call and a Room read in parallel
 * in the loader's scope, then builds one list: the default background, then remote items, then
 * local items. insert and delete write through the same DAO on the IO dispatcher and return
 * nothing, so a load started right after them may or may not see the change.
 */
package com.netease.cloudmusic.live.demo.background.source

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.demo.background.db.BackgroundDao
import com.netease.cloudmusic.live.demo.background.db.BackgroundDatabase
import com.netease.cloudmusic.live.demo.background.meta.BackgroundResult
import com.netease.cloudmusic.live.demo.background.meta.defaultBackground
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BackgroundDataSource(scope: CoroutineScope) :
    LiveDataLoader<Long, BackgroundResult>(scope) {
    /**
     * Created on first access, so building this data source neither creates the Retrofit service
     * nor opens the database.
     */
    private val apiLazy = lazy { ServiceFactory.instance.getRetrofit().create(BackgroundApi::class.java) }
    private val daoLazy = lazy { BackgroundDatabase.getDatabase().backgroundDao }

    private val api: BackgroundApi
        get() = apiLazy.value

    private val dao: BackgroundDao
        get() = daoLazy.value

    /**
     * Fire-and-forget; the removal happens later on the IO dispatcher, and failures are not
     * reported to the caller.
     */
    fun delete(input: BackgroundItem) {
        scope.launch(Dispatchers.IO) {
            dao.delete(input)
        }
    }

    fun insert(input: BackgroundItem) {
        scope.launch(Dispatchers.IO) {
            dao.insert(input)
        }
    }

    fun load(): LiveData<StatusResult<Long, BackgroundResult>> {
        // The block's ApiResult is handed to the inherited load under key 0, which turns it into
        // the returned LiveData.
        return load(0) {
            // Remote fetch and local read run concurrently, so the database read never waits on
            // the network; Room refuses reads on the main thread, where the view model's scope runs.
            val background = scope.async { api.fetchList() }
            val local = scope.async(Dispatchers.IO) { ApiResult.success(dao.getAll().toList()) }
            val result = background.await()
            val localResult = local.await()
            val data = result?.data
            // A null result, a failed result or null data all take the error branch, so local rows
            // are returned only when the remote call succeeds.
            return@load if (result?.isSuccess == true && data != null) {
                val list: MutableList<BackgroundItem> = mutableListOf()
                // Example: 2 remote and 3 local items give 6 entries, with the default at index 0.
                list.add(defaultBackground())
                data.backgroundAnimateList?.apply {
                    list.addAll(this)
                }
                localResult?.data?.apply {
                    list.addAll(this)
                }
                // Replaces the list inside the response object itself, so the merged list is what
                // observers receive.
                data.backgroundAnimateList = list
                ApiResult.success(data)
            } else {
                // Falls back to a network IO exception when the failed result carries no exception
                // of its own.
                ApiResult.error(result?.exception ?: CMNetworkIOException(Throwable()))
            }
        }
    }
}
