/*
 * Sends a regular gift through GiftApi.presentGift and turns the response into a StatusResult
 * keyed by the original send parameters. The request map is built from GiftSendParams, with only
 * the first receiver used as recipient. The response code, message and balance are copied into a
 * GiftResult. Any thrown error becomes an error result instead of propagating.
 */
package com.netease.lookabroad.gift.send.vm

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.lookabroad.appcommon.network.client.getRetrofit
import com.netease.lookabroad.gift.panel.repo.GiftApi
import com.netease.play.gift.send.GiftResult
import com.netease.play.gift.send.GiftSendParams
import kotlinx.coroutines.CoroutineScope

class GiftSendDataSource(scope: CoroutineScope) : ScopeDataSource(scope) {

    private val api = getRetrofit().create(GiftApi::class.java)

    suspend fun sendGift(sender: GiftSendParams): StatusResult<GiftSendParams, GiftResult> {
        return try {
            // Null or empty receivers fall back to a recipient of 0L.
            val recipient = if (sender.receivers?.isNotEmpty() == true)
                sender.receivers!![0].userId else 0L

            val map = mapOf(
                "liveId" to sender.userId,
                "scene" to "gLookLive",
                "giftId" to sender.giftId,
                "number" to sender.count,
                "batch" to sender.comboCount,
                "recipient" to recipient
            )
            val result = api.presentGift(map)
            val giftResult = GiftResult().apply {
                code = result.code
                msg = result.message ?: ""
            }

            result.data?.let {
                // A balance that doesn't parse as an int, such as "12a", gives -1, while null data
                // leaves balance at its GiftResult default.
                giftResult.balance = it.balance.toIntOrNull() ?: -1
            }

            // Success only means the call returned, and a failure code from the server still
            // arrives inside the GiftResult.
            StatusResult.FACTORY.success(sender, giftResult)
        } catch (t: Throwable) {
            t.printStackTrace()
            StatusResult.FACTORY.error(sender, error = t)
        }
    }
}
