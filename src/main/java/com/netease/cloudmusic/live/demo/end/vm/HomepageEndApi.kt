/*
 * Posts form-encoded fields to the end list path and suspends until the paged result arrives.
 */
package com.netease.cloudmusic.live.demo.end.vm

import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomepageEndApi {

    /**
     * Wildcards are suppressed on the map values so Retrofit sees a plain Object value type, which
     * it requires.
     */
    @FormUrlEncoded
    @POST("/api/mimo/homepage/end/get")
    suspend fun fetchEndList(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<ApiPageResult<CommonPageResultInfo>>


}
