/*
 * Declares one Retrofit call that posts a form-encoded request for a page of finance flow records.
 * The records are filtered by flow direction, business type and live id.
 */
package com.netease.lookabroad.gift.record.repo

import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.gift.record.meta.FlowRecordInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FlowRecordApi {

    /**
     * Form encoding is required because every argument is sent as a Field. The response wraps a
     * paged list of FlowRecordInfo.
     */
    @FormUrlEncoded
    @POST("/api/mimo/finance/flow/list")
    suspend fun fetchFlowRecords(@Field("flowDirection") flowDirection: String,
                                 @Field("flowBizType") flowBizType:String,
                                 @Field("liveId") liveId: Long,
                                 @Field("page") page: ApiPage): ApiResult<ApiPageResult<FlowRecordInfo>>
}
