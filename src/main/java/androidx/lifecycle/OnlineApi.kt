/*
 * Retrofit service that posts form-encoded fields to the room online-list endpoint and returns the
 * parsed result wrapped in ApiResult.
 */
package androidx.lifecycle

import com.netease.cloudmusic.live.demo.middle.online.meta.OnlineResult
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OnlineApi {

    @FormUrlEncoded
    @POST("/api/mimo/room/online/list")
    suspend fun get(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResult<OnlineResult>

}
