/*
 * Sends a backpack item through BackpackApi.presentGift and wraps the outcome in a StatusResult
 * keyed by the send parameters. All receivers are joined into one comma-separated recipient
 * string. The response code and message go into a GiftResult, together with the remaining
 * free-prop count and its expiry. Any thrown error turns into an error result.
 */
package com.netease.lookabroad.gift.send.vm

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.lookabroad.appcommon.network.client.getRetrofit
import com.netease.lookabroad.gift.backpack.data.BackpackApi
import com.netease.play.gift.meta.Property
import com.netease.play.gift.send.GiftResult
import com.netease.play.gift.send.GiftSendParams
import kotlinx.coroutines.CoroutineScope

class PackSendDataSource(scope: CoroutineScope) : ScopeDataSource(scope) {

    private val api = getRetrofit().create(BackpackApi::class.java)

    suspend fun sendPack(sender: GiftSendParams): StatusResult<GiftSendParams, GiftResult> {
        return try {
            // Each receiver id is appended with a trailing comma. For ids 5 and 9 this builds
            // "5,9,", and the last comma is dropped below, giving "5,9".
            var recipientStr = ""
            sender.receivers?.forEach {
                val userIdStr = it.userId.toString()
                recipientStr += "${it.userId},"
            }
            // With null or empty receivers the string stays empty, and the check keeps substring
            // from being called with an end of -1.
            recipientStr = if (recipientStr.isNotEmpty()) {
                recipientStr.substring(0, recipientStr.length - 1)
            } else {
                ""
            }

            val map = mapOf(
                "scene" to "gLookLiveBackPack",
                "liveId" to sender.userId,
                "resourceId" to sender.giftId,
                "resourceType" to sender.comboLevel,
                "recipient" to recipientStr,
                "batch" to sender.comboCount,
                "number" to sender.count,
                "token" to ""
            )

            val result = api.presentGift(map)
            val giftResult = GiftResult().apply {
                code = result.code
                msg = result.message ?: ""
            }

            // A Property is always attached, and missing data or freeProp gives a count of 0 and
            // an expiredTime of 0.
            giftResult.property = Property(result.data?.freeProp?.canUseCount ?: 0).apply {
                expiredTime = result.data?.freeProp?.expiredTime ?: 0
            }

            StatusResult.FACTORY.success(sender, giftResult)
        } catch (t: Throwable) {
            t.printStackTrace()
            StatusResult.FACTORY.error(sender, error = t)
        }
    }
}
