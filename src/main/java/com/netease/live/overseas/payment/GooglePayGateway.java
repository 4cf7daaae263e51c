/*
 * Starts a Google Pay flow from an activity for a ChargeResult, passing a PaymentCallback along.
 */
package com.netease.live.overseas.payment;

import androidx.fragment.app.FragmentActivity;

public interface GooglePayGateway {
    void googlePay(FragmentActivity activity, ChargeResult result, PaymentCallback callback);
}
