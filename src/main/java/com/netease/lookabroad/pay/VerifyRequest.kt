/*
 * Holds the details of a purchase to be verified and turns them, along with the running app's
 * package name, into a string map for a request.
 */
package com.netease.lookabroad.pay

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.AppContext

data class VerifyRequest(
    val orderId: String,
    val purchaseStatus: Int,
    val purchaseToken: String,
    val purchaseTimeStamp: Long,
    val productId: String
) : INoProguard {
    /**
     * Read at construction and declared in the body, so it is left out of equals, hashCode, copy
     * and toString.
     */
    val packageName: String = AppContext.getApplication().packageName ?: ""

    fun toParam(): Map<String, String> {
        return mapOf(
            "orderId" to orderId,
            "packageName" to packageName,
            "purchaseStatus" to purchaseStatus.toString(),
            "purchaseToken" to purchaseToken,
            "purchaseTimeStamp" to purchaseTimeStamp.toString(),
            "productId" to productId
        )
    }
}
