/*
 * Declares a Retrofit service whose single suspending POST returns the room background list
 * wrapped in ApiResult.
 */
package com.netease.cloudmusic.live.demo.background.source

import com.netease.cloudmusic.live.demo.background.meta.BackgroundResult
import com.netease.cloudmusic.network.retrofit.ApiResult

import retrofit2.http.POST

interface BackgroundApi {

    @POST("/api/mimo/room/background/list")
    suspend fun fetchList(): ApiResult<BackgroundResult>
}
