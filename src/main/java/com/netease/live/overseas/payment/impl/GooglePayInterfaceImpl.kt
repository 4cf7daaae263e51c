/*
 * Implements GooglePayGateway as a stateless front for PayPurchaseManager: each method forwards to
 * one of its calls, so any state, such as a held charge result, lives there.
 */
package com.netease.live.overseas.payment.impl

import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.INoProguard
import com.netease.live.overseas.payment.ChargeResult
import com.netease.live.overseas.payment.GooglePayGateway
import com.netease.live.overseas.payment.PaymentCallback

class GooglePayInterfaceImpl: GooglePayGateway, INoProguard{

    /**
     * True while PayPurchaseManager holds a charge result.
     */
    fun isRunning(): Boolean {
        return PayPurchaseManager.hasChargeResult
    }

    override fun googlePay(activity: FragmentActivity, result: ChargeResult?, callback: PaymentCallback?){
        // The result may be null; it is handed on unchanged.
        PayPurchaseManager.resumeCharge(activity, result, callback)
    }

    fun consumeOrders(
        activity: FragmentActivity,
        callback: PaymentCallback?
    ) {
        // Passes only the activity and callback, with no ChargeResult, to startPayment.
        PayPurchaseManager.startPayment(activity, callback)
    }
}
