package com.netease.cloudmusic.live.ademo.end.vm

import com.netease.cloudmusic.live.ademo.end.meta.AnchorEndResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The summary of an anchor's finished live (the path is this build's; the code names none). */
interface EndSummaryApi {

    @FormUrlEncoded
    @POST("/api/mimo/room/end/summary")
    suspend fun getSummary(@Field("liveId") liveId: Long): ApiResult<AnchorEndResult>
}
