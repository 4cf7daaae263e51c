/*
 * Builds the gift panel's data by requesting the gift list and the panel layout at the same time,
 * both for bizType 8. The gift list is required, while the layout only chooses and orders the pack
 * items drawn from the first tab. Every outcome comes back as a StatusResult: success with a
 * PanelResult, an error carrying the server's code and message, or an error wrapping any thrown
 * exception.
 */
package com.netease.lookabroad.gift.panel.repo

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.lookabroad.appcommon.network.client.getRetrofit
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.PanelRequest
import com.netease.play.gift.meta.PanelResult
import com.netease.play.gift.meta.Property
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class GiftPanelDataSource(scope: CoroutineScope) : ScopeDataSource(scope) {

    companion object

    /**
     * Created on the first loadPanel call.
     */
    private val giftApi by lazy {
        getRetrofit().create(GiftApi::class.java)
    }

    suspend fun loadPanel(request: PanelRequest): StatusResult<PanelRequest, PanelResult> {
        return try {
            // Both requests start before either is awaited, so they run in parallel; the request
            // argument is not used to build them.
            val giftDeferred = scope.async {
                giftApi.getGiftList(bizType = 8)
            }
            val panelDeferred = scope.async {
                giftApi.getGiftPanel(bizType = 8)
            }
            // await rethrows any failure from its async block, and the catch below turns it into
            // an error result.
            val giftResult = giftDeferred.await()
            val panelResult = panelDeferred.await()
            // A failed or absent panel response only leaves packList empty; only the gift list's
            // status decides failure.
            if (giftResult?.isSuccess == true) {
                val giftList = giftResult.data
                val result = if (giftList != null) {
                    val packList = arrayListOf<PackItem>()
                    // gifts referenced by the first panel tab, in the tab's order
                    val basicIds = panelResult?.data?.tabBasicVos?.firstOrNull()?.refGiftIdList
                    // Ids missing from giftList are skipped. For example, tab ids [3, 7] with only
                    // gift 7 loaded give a single PackItem.
                    basicIds?.forEach { id ->
                        val basicId = id.toLong()
                        giftList.find { it.id == basicId }?.let {
                            packList.add(
                                PackItem(
                                    id = it.id,
                                    count = 0,
                                    type = it.giftType,
                                    property = Property(),
                                    gift = it
                                )
                            )
                        }
                    }
                    PanelResult(giftList, packList)
                } else {
                    // A successful response with null data still ends as an error, with no code or
                    // message.
                    null
                }
                if (result != null) {
                    StatusResult.FACTORY.success(request, result)
                } else {
                    StatusResult.FACTORY.error(request)
                }
            } else {
                // code falls back to 0 when the result gives none.
                StatusResult.FACTORY.error(request, error = giftResult?.exception, code = giftResult?.code ?: 0, message = giftResult?.message)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            StatusResult.FACTORY.error(request, error = throwable)
        }
    }
}
