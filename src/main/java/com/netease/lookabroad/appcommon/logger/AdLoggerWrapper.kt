/*
 * Fans each ad-logging event out to every logger in the given list, in list order, so callers
 * report once and reach several analytics back ends. It also remembers the details of the most
 * recent initiateCheckout. A later purchase call with empty content data is then reported with
 * those remembered details. That fallback is used once and then disarmed, so initiateCheckout must
 * come before such a purchase for it to be reported at all.
 */
package com.netease.lookabroad.appcommon.logger

import org.json.JSONException

class AdLoggerWrapper internal constructor(
    private val list: List<IAdLogger>,
) : IAdLogger {

    /**
     * A JSONException from one logger ends the loop, so loggers later in the list miss the
     * registration event.
     */
    @Throws(JSONException::class)
    override fun completeRegistration(method: String, gender: Int) {
        list.forEach {
            it.completeRegistration(method, gender)
        }
    }

    override fun customLog(input: LogTags) {
        list.forEach {
            it.customLog(input)
        }
    }

    override fun firstDoing(input: Int) {
        list.forEach {
            it.firstDoing(input)
        }
    }

    /**
     * Snapshot of the last checkout, read only by purchase when it gets empty content data.
     * paymentInfoAvailable is not kept because purchase takes no such parameter.
     */
    private var lastContentData = ""
    private var lastContentId = ""
    private var lastContentType = ""
    private var lastNumItems = 0
    private var lastCurrency = ""
    private var lastTotalPrice = 0.0

    override fun initiateCheckout(
        contentData: String,
        contentId: String,
        contentType: String,
        numItems: Int,
        paymentInfoAvailable: Boolean,
        currency: String,
        totalPrice: Double,
    ) {
        lastContentData = contentData
        lastContentId = contentId
        lastContentType = contentType
        lastNumItems = numItems
        lastCurrency = currency
        lastTotalPrice = totalPrice
        list.forEach {
            it.initiateCheckout(
                contentData,
                contentId,
                contentType,
                numItems,
                paymentInfoAvailable,
                currency,
                totalPrice
            )
        }
    }

    override fun invite(code: String) {
        list.forEach {
            it.invite(code)
        }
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
        // Non-empty content data is forwarded as given and leaves the stored checkout untouched,
        // so that checkout can still back a later empty purchase.
        if (contentData.isNotEmpty()) {
            list.forEach {
                it.purchase(
                    contentData,
                    contentId,
                    contentType,
                    numItems,
                    currency,
                    totalPrice,
                    isVip
                )
            }
        } else {
            // Without content data, fall back to the last checkout's details
            if (lastContentData.isNotEmpty()) {
                // If no checkout was recorded, or the stored one was already used, an empty
                // purchase reaches no logger at all.
                list.forEach {
                    it.purchase(
                        lastContentData,
                        lastContentId,
                        lastContentType,
                        lastNumItems,
                        lastCurrency,
                        lastTotalPrice,
                        isVip,
                    )
                }
                // Clearing lastContentData alone disarms the fallback, because the branch checks
                // only that field. A second empty purchase after one checkout is therefore
                // dropped.
                lastContentData = ""
            }
        }
    }

    override fun retention() {
        list.forEach {
            it.retention()
        }
    }
}
