/*
 * Declares the Retrofit endpoints behind the gift panel: two form-encoded POSTs that fetch the
 * gift catalogue and the panel layout, and one that sends a gift from a free-form field map. Each
 * is a suspend call returning an ApiResult wrapper, and GiftPanelDataSource issues the first two
 * together.
 */
package com.netease.lookabroad.gift.panel.repo

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.gift.gift.meta.GiftPanelInfo
import com.netease.lookabroad.gift.gift.meta.SendGiftResult
import com.netease.play.gift.meta.Gift
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GiftApi {

    @FormUrlEncoded
    @POST("/api/mimo/finance/gift/resource/list")
    suspend fun getGiftList(
        @Field("panelCode") panelCode: String = "",
        @Field("bizType") bizType: Int
    ): ApiResult<List<Gift>>


    /**
     * currency and panelCode default to empty strings, so a caller passing only bizType still
     * sends both as empty form fields.
     */
    @FormUrlEncoded
    @POST("/api/mimo/finance/gift/panel/list")
    suspend fun getGiftPanel(
        @Field("currency") currency: String = "",
        @Field("panelCode") panelCode: String = "",
        @Field("bizType") bizType: Int
    ): ApiResult<GiftPanelInfo>

    /**
     * 赠送礼物
     */
    @FormUrlEncoded
    @POST("/api/mimo/finance/gift/present")
    suspend fun presentGift(@FieldMap param: Map<String, @JvmSuppressWildcards Any?>): ApiResult<SendGiftResult>
}
