/*
 * Hooks for a Play Billing flow: connect, disconnect, a product lookup answered through a
 * Function1 taking a BiLog, and purchase handling with a consume-success flag.
 */
package com.netease.live.overseas.payment;

import com.android.billingclient.api.Purchase;
import com.netease.cloudmusic.bilog.BiLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PaymentCallback {

    void queryProductDetails(String productId, Function1<? super BiLog, Unit> callback);

    void handlePurchase(Purchase purchase, boolean consumeSuccess);

    void connect();

    void disconnect();
}
