/*
 * Declares the Retrofit endpoint that form-posts an anchor id and a lottery id and returns the
 * wild-time state wrapped in ApiResult.
 */
package com.netease.cloudmusic.live.demo.module.binding

import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WildTime
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WheelApi {

    @POST("mimo/prizewheel/wildtime/state/get")
    @FormUrlEncoded
    suspend fun getWildTimeState(
        @Field("anchorId") anchorId: Long,
        @Field("lotteryId") lotteryId: Long,
    ): ApiResult<WildTime>
}
