/*
 * Sits between the view model and the remote data source. Each end list request is handed to
 * sourceLiveData as a suspending lambda and comes back as a LiveData of the DataSource result. The
 * constructor passes the caller's scope on to CoroutineScopeHolder.
 */
package com.netease.cloudmusic.live.demo.end.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.fragment.scope.CoroutineScopeHolder
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.fragment.sourceLiveData
import kotlinx.coroutines.CoroutineScope

class ViewerEndRepo(scope: CoroutineScope) : CoroutineScopeHolder(scope) {

    /*********************
     * DataSource
     *********************/

    private val dataSourceLazy = lazy { ViewerEndDataSource() }

    /**
     * The data source is built on first use and shared by every later request from this repo.
     */
    private val dataSource get() = dataSourceLazy.value

    /*********************
     * api
     *********************/
    fun getEndList(
        anchorId: Long,
        page: ApiPage
    ): LiveData<DataSource<ApiPageResult<Any>>> {
        // The suspending call is passed as a lambda rather than run here.
        return sourceLiveData(server = { dataSource.getEndList(anchorId, page) })
    }

}
