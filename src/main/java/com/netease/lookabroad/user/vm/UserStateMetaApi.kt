/*
 * Retrofit interface that posts a form-encoded user id and a types list to the match endpoint and
 * returns the results wrapped in ApiResult.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserStateMetaApi {

    /**
     * The types field is sent as a single-element bracketed list built from ProfileRole.Block.code
     * unless a caller supplies its own.
     */
    @FormUrlEncoded
    @POST("mimo/user/list/type/match")
    suspend fun matchUserState(
        @Field("userId") userId: String,
        @Field("types") userStateTypes: String = "[${ProfileRole.Block.code}]"
    ): ApiResult<List<UserStateMeta>>
}
