/*
 * Declares Retrofit suspend calls for two form-encoded POST endpoints: listing backpack entries
 * for a live room, and presenting an item with caller-built form fields.
 */
package com.netease.lookabroad.gift.backpack.data

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.gift.backpack.meta.GiftBackpackInfo
import com.netease.lookabroad.gift.backpack.meta.GiftBackpackResult
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BackpackApi {

    @FormUrlEncoded
    @POST("/api/mimo/finance/backpack/list")
    suspend fun getBackpackList(
        @Field("enterType") enterType: Int,
        @Field("liveId") liveId: Long,
        @Field("roomRefresh") refresh: Boolean = false
    ): ApiResult<List<GiftBackpackInfo>>

    @FormUrlEncoded
    @POST("/api/mimo/finance/backpack/present")
    suspend fun presentGift(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResult<GiftBackpackResult>
}
