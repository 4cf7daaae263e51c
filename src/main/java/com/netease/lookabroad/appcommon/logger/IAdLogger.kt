/*
 * Contract shared by the per-platform ad loggers and by AdLoggerWrapper, which forwards each call
 * to a list of them. purchase may receive empty contentData, in which case the wrapper substitutes
 * the last checkout's details.
 */
package com.netease.lookabroad.appcommon.logger

import com.netease.cloudmusic.INoProguard
import org.json.JSONException

interface IAdLogger : INoProguard {

    @Throws(JSONException::class)
    fun completeRegistration(method: String, gender: Int)

    fun customLog(input: LogTags)

    /**
     * input is one single-value action code such as 1, 2, 4 and so on up to 256, matching the
     * table in the AppsFlyer logger.
     */
    fun firstDoing(input: Int)

    fun initiateCheckout(
        contentData: String,
        contentId: String,
        contentType: String,
        numItems: Int,
        paymentInfoAvailable: Boolean,
        currency: String,
        totalPrice: Double
    )

    fun invite(code: String)

    fun purchase(
        contentData: String,
        contentId: String,
        contentType: String,
        numItems: Int,
        currency: String,
        totalPrice: Double,
        isVip: Boolean,
    )

    fun retention()
}
