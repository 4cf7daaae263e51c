/*
 * Wraps a Retrofit-created RechargeApi in three suspend-style calls: one lists the products for a
 * channel, one applies for a recharge order, and one verifies a Google receipt. Each method passes
 * the caller's Continuation straight through and returns whatever the API returns, so callers must
 * drive it from a coroutine.
 */
package com.netease.lookabroad.pay;

import com.netease.cloudmusic.network.retrofit.ApiResult;
import com.netease.live.overseas.payment.ChargeResult;
import com.netease.lookabroad.appcommon.network.client.NetworkClientsKt;

import kotlin.coroutines.Continuation;

public final class PayRepository {
    /**
     * Built once for each repository from the shared Retrofit instance.
     */
    private final RechargeApi api = NetworkClientsKt.getRetrofit().create(RechargeApi.class);

    public final Object getProducts(String channel, Continuation<? super ApiResult<ProductListResult>> continuation) {
        return api.fetchProductList(channel, continuation);
    }

    public final Object createOrder(ApplyRequest applyRequest, Continuation<? super ApiResult<ChargeResult>> continuation) {
        // The request object is flattened to a map before it is sent.
        return api.applyRecharge(applyRequest.toMap(), continuation);
    }

    public final Object verifyOrder(VerifyRequest verifyRequest, Continuation<? super ApiResult<Object>> continuation) {
        return api.verifyGoogleReceipt(verifyRequest.toParam(), continuation);
    }
}
