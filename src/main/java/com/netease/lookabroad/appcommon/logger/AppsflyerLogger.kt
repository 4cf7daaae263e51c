/*
 * Reports ad-logging events to the AppsFlyer SDK, mapping each call to an AppsFlyer event name
 * with a parameter map. It uses the application context, which is fetched lazily. First-time
 * actions are reported at most once per flag. The flags already reported are kept in a
 * BaeSettingsPreference delegate under the key "appsflyer".
 */
package com.netease.lookabroad.appcommon.logger

import com.appsflyer.AppsFlyerLib
import com.netease.cloudmusic.common.AppContext
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import org.json.JSONException
import org.json.JSONObject

internal class AppsflyerLogger : IAdLogger {
    private val context by lazy {
        AppContext.getInstance()
    }

    /**
     * Combined flags of first-time actions already reported; the default 0 means none yet.
     */
    private var doneFlag by BaeSettingsPreference.createDelegate("appsflyer", 0)

    @Throws(JSONException::class)
    override fun completeRegistration(method: String, gender: Int) {
        AppsFlyerLib.getInstance().logEvent(
            context, "af_complete_registration", mapOf(
                "af_registration_method" to method,
                "af_content" to JSONObject().also { it.put("gender", gender) }.toString(),
            )
        )
    }

    override fun customLog(input: LogTags) {
        throw NullPointerException()
    }

    override fun firstDoing(input: Int) {
        // Each first-time action is reported once; reported bits are kept in doneFlag
        if (doneFlag.hasFlag(input)) {
            return
        }
        // The combined flag is saved before the event name is chosen, so an input outside the
        // table below is still recorded even though nothing is logged.
        doneFlag = doneFlag.combineFlags(input)
        // Only a single listed value maps to an event; for example, 8 gives "Complete_audio". A
        // combined value such as 3 falls to else and logs nothing.
        val event = when (input) {
            1 -> "Chat_up"
            2 -> "Initiate_audio"
            4 -> "Initiate_video"
            8 -> "Complete_audio"
            16 -> "Complete_video"
            32 -> "Follow"
            64 -> "Send_message"
            128 -> "Post"
            256 -> "Present"
            else -> return
        }
        AppsFlyerLib.getInstance().logEvent(
            context, event, emptyMap(),
        )
    }

    override fun initiateCheckout(
        contentData: String,
        contentId: String,
        contentType: String,
        numItems: Int,
        paymentInfoAvailable: Boolean,
        currency: String,
        totalPrice: Double
    ) {
        AppsFlyerLib.getInstance().logEvent(
            context, "af_initiated_checkout", mapOf(
                "af_price" to totalPrice,
                "af_content_type" to contentType,
                "af_content_id" to contentId,
                "af_content" to contentData,
                "af_currency" to currency,
                "af_payment_info_available" to if (paymentInfoAvailable) 1 else 0,
                "af_quantity" to numItems,
            )
        )
    }

    override fun invite(code: String) {
        AppsFlyerLib.getInstance()
            .logEvent(context, "af_invite", mapOf("af_description" to code))
    }

    override fun purchase(
        contentData: String,
        contentId: String,
        contentType: String,
        numItems: Int,
        currency: String,
        totalPrice: Double,
        isVip: Boolean
    ) {
        AppsFlyerLib.getInstance().logEvent(
            context, "af_purchase", mapOf(
                "af_revenue" to totalPrice / 2,
                "af_content_type" to contentType,
                "af_content_id" to contentId,
                "af_content" to contentData,
                "af_currency" to currency,
                "af_quantity" to numItems,
            )
        )
        // A VIP purchase logs a second event, purchase_member, with the same halved revenue and
        // parameters, in addition to af_purchase.
        if (isVip) {
            AppsFlyerLib.getInstance().logEvent(
                context, "purchase_member", mapOf(
                    "af_revenue" to totalPrice / 2,
                    "af_content_type" to contentType,
                    "af_content_id" to contentId,
                    "af_content" to contentData,
                    "af_currency" to currency,
                    "af_quantity" to numItems,
                )
            )
        }
    }

    override fun retention() {
        AppsFlyerLib.getInstance().logEvent(context, "Retention", emptyMap())
    }
}
