/*
 * Implements IAdLogger for Firebase Analytics, where only retention sends anything: it logs a
 * "Retention" event. Every other callback has an empty body and records nothing.
 */
package com.netease.lookabroad.logger

import androidx.core.os.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.netease.lookabroad.appcommon.logger.IAdLogger
import com.netease.lookabroad.appcommon.logger.LogTags

class FirebaseLogger: IAdLogger {
    /**
     * Registration, purchase, checkout, first-action, invite and custom-log calls are accepted
     * here and dropped.
     */
    override fun completeRegistration(method: String, gender: Int) {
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
    }

    override fun firstDoing(input: Int) {
    }

    override fun invite(code: String) {
    }

    override fun retention() {
        // bundleOf() with no pairs gives an empty Bundle, so the event carries no parameters.
        Firebase.analytics.logEvent("Retention", bundleOf())
    }

    override fun customLog(input: LogTags) {
    }
}
