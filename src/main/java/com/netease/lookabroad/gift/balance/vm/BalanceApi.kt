/*
 * Declares the Retrofit endpoint that posts a form-encoded currency and query type and returns the
 * balance wrapped in ApiResult; it must be called from a coroutine.
 */
package com.netease.lookabroad.gift.balance.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.gift.balance.meta.Balance
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BalanceApi {
    @FormUrlEncoded
    @POST("/api/mimo/finance/asset/query/balance")
    suspend fun queryBalance(@Field("currency") currency: String, @Field("queryType") queryType: String): ApiResult<Balance>
}
