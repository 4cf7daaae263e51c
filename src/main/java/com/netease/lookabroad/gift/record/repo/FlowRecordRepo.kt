/*
 * Turns flow record fetches into live data sources tied to the coroutine scope supplied by the
 * caller.
 */
package com.netease.lookabroad.gift.record.repo

import com.netease.cloudmusic.common.fragment.scope.CoroutineScopeHolder
import com.netease.cloudmusic.common.fragment.sourceLiveData
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import kotlinx.coroutines.CoroutineScope

class FlowRecordRepo(scope: CoroutineScope) : CoroutineScopeHolder(scope) {

    private val dataSource by lazy { FlowRecordDataSource() }

    /**
     * Each call builds a new source whose server lambda runs the data source request with the
     * given page.
     */
    fun getFlowRecords(flowDirection: String, flowBizType: String, liveId: Long, page: ApiPage)
        = sourceLiveData(server = { dataSource.getFlowRecords(flowDirection, flowBizType, liveId, page) })
}
