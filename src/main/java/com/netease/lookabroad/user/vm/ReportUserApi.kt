/*
 * Retrofit API that reports a user by posting a form-encoded body with these four fields, with the
 * result wrapped in ApiResult<Boolean>.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface ReportUserApi {
    @FormUrlEncoded
    @POST("mimo/report/user")
    suspend fun reportUser(
        @Field("beReportedUserId") userId: String,
        @Field("liveId") liveId: Long,
        @Field("reportType") reportType: Int,
        @Field("reportSubType") reportSubType: Int
    ): ApiResult<Boolean>
}
