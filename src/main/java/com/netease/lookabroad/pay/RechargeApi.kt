/*
 * Declares Retrofit suspend endpoints for the recharge flow, each sent as a form-encoded POST body
 * and returning its result wrapped in ApiResult.
 */
package com.netease.lookabroad.pay

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.live.overseas.payment.ChargeResult

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RechargeApi {

    @POST("mimo/finance/recharge/products/list")
    @FormUrlEncoded
    suspend fun fetchProductList(
        @Field("clientType") clientType: String,
    ): ApiResult<ProductListResult>

    /**
     * Form field names and values come straight from the caller's map, so the caller decides which
     * receipt fields go to the server.
     */
    @POST("mimo/finance/google/receipt/verify")
    @FormUrlEncoded
    suspend fun verifyGoogleReceipt(
        @FieldMap params: Map<String, String>,
    ): ApiResult<Any>

    /**
     * The response carries a ChargeResult; nothing in this interface checks the keys of the map.
     */
    @POST("mimo/finance/recharge/apply")
    @FormUrlEncoded
    suspend fun applyRecharge(
        @FieldMap params: Map<String, String>,
    ): ApiResult<ChargeResult>

}
