/*
 * Reports ad-logging events to the Facebook App Events SDK. Parameters are packed into a Bundle
 * under fb_ keys and sent through an AppEventsLogger created lazily from the application context.
 * Only registration, checkout and purchase reach Facebook; firstDoing, invite and retention do
 * nothing here. Unlike the AppsFlyer logger, the purchase amount is sent in full and isVip is
 * ignored.
 */
package com.netease.lookabroad.appcommon.logger

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.netease.cloudmusic.common.AppContext
import org.json.JSONException
import org.json.JSONObject
import java.util.Currency

internal class FacebookLogger : IAdLogger {

    private val logger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(AppContext.getInstance())
    }

    @Throws(JSONException::class)
    override fun completeRegistration(method: String, gender: Int) {
        val bundle = Bundle()
        bundle.putString("fb_registration_method", method)
        bundle.putString(
            "fb_content",
            JSONObject().also {
                it.put(
                    "gender",
                    gender
                )
            }.toString()
        )
        logger.logEvent("fb_mobile_complete_registration", bundle)
    }

    override fun customLog(input: LogTags) {
        throw NullPointerException()
    }

    override fun firstDoing(input: Int) {
    }

    override fun initiateCheckout(
        contentData: String,
        contentId: String,
        contentType: String,
        numItems: Int,
        paymentInfoAvailable: Boolean,
        currency: String,
        totalPrice: Double,
    ) {
        val bundle = Bundle()
        bundle.putString("fb_content", contentData)
        bundle.putString("fb_content_id", contentId)
        bundle.putString("fb_content_type", contentType)
        bundle.putInt("fb_num_items", numItems)
        bundle.putInt("fb_payment_info_available", if (paymentInfoAvailable) 1 else 0)
        bundle.putString("fb_currency", currency)
        // The total price is passed as the event's value argument rather than as a bundle entry.
        logger.logEvent("fb_mobile_initiated_checkout", totalPrice, bundle)
    }

    override fun invite(code: String) {
    }

    override fun purchase(
        contentData: String,
        contentId: String,
        contentType: String,
        numItems: Int,
        currency: String,
        totalPrice: Double,
        isVip: Boolean,
    ) {
        val bundle = Bundle()
        bundle.putString("fb_content", contentData)
        bundle.putString("fb_content_id", contentId)
        bundle.putString("fb_content_type", contentType)
        bundle.putInt("fb_num_items", numItems)
        bundle.putString("fb_currency", currency)
        // Going through toString keeps the double's short decimal form, so 9.99 stays 9.99 instead
        // of the long binary expansion that BigDecimal(double) would produce.
        logger.logPurchase(
            totalPrice.toString().toBigDecimal(),
            Currency.getInstance(currency),
            bundle
        )
    }

    override fun retention() {
    }
}
