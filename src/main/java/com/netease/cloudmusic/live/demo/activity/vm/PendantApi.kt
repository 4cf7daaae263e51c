/*
 * A Retrofit service with a suspend call. It posts form-encoded parameters to fetch the pendant
 * config list, and the result is an ApiResult whose list may be null.
 */
package com.netease.cloudmusic.live.demo.activity.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PendantApi {

    /**
     * 刷新挂件配置列表
     */
    @FormUrlEncoded
    @POST("/api/user/act/config/list")
    suspend fun fetchConfigList(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResult<List<PendantConfig>?>
}
