/*
 * Fetches flow record pages through a lazily created Retrofit service and wraps each call in the
 * base class's request helper.
 */
package com.netease.lookabroad.gift.record.repo

import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.network.retrofit.datasource.BaseRemoteDataSource
import com.netease.lookabroad.appcommon.network.client.createService

class FlowRecordDataSource : BaseRemoteDataSource() {

    /**
     * Built on first use, so creating the data source does no service setup.
     */
    private val apiService by lazy { createService(FlowRecordApi::class.java) }

    suspend fun getFlowRecords(flowDirection: String, flowBizType: String, liveId: Long, page: ApiPage)
        = request { apiService.fetchFlowRecords(flowDirection, flowBizType, liveId, page) }
}
