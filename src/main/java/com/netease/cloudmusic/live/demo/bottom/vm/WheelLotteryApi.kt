/*
 * A Retrofit service for the form-encoded POST that fetches the wheel lottery entrance state.
 */
package com.netease.cloudmusic.live.demo.bottom.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WheelLotteryApi {

    /**
     * timeStamp defaults to the current time in milliseconds, taken at each call.
     */
    @FormUrlEncoded
    @POST("mimo/prizewheel/lottery/entrance")
    suspend fun wheelEntrance(@Field("timeStamp") time: Long = System.currentTimeMillis()): ApiResult<WheelLotteryEntrance>
}
