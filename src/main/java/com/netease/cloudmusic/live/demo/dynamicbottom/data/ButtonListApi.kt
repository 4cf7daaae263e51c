/*
 * Retrofit service with one form-encoded POST that returns a room's bottom button configuration
 * wrapped in ApiResult; each map entry is sent as a form field.
 */
package com.netease.cloudmusic.live.demo.dynamicbottom.data

import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.BottomButtonList
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ButtonListApi {

    @FormUrlEncoded
    @POST("livestream/room/config/button/list")
    suspend fun fetchButtonList(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<BottomButtonList>
}
