/*
 * Fetches the backpack list through a lazily created BackpackApi and, through the base request
 * helper, turns the response into PackItem entries typed as backpack gifts.
 */
package com.netease.lookabroad.gift.backpack.data

import com.netease.cloudmusic.network.retrofit.datasource.BaseRemoteDataSource
import com.netease.lookabroad.appcommon.network.client.getRetrofit
import com.netease.lookabroad.gift.panel.meta.GiftPanelConst
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.Property

class BackpackDataSource : BaseRemoteDataSource() {
    private val apiLazy = lazy { getRetrofit().create(BackpackApi::class.java) }

    private fun getApi() = apiLazy.value

    /**
     * liveType is sent as the enterType field, and roomRefresh keeps its default.
     */
    suspend fun loadBackpackPanel(liveType: Int, liveId: Long) = request(
        { getApi().getBackpackList(liveType, liveId) },
        { list ->
            arrayListOf<PackItem>().apply {
                // Keeps only entries with gift info and a positive usable count; a null list
                // leaves the result empty.
                list?.filter { it.giftInfo != null && it.propInfo.canUseCount > 0 }?.forEach {
                    // The filter already removed null gifts, so this only gives a non-null local.
                    val gift = it.giftInfo ?: return@forEach
                    val property = Property().apply {
                        num = it.propInfo.canUseCount
                        expiredTime = it.propInfo.expiredTime
                        version = 0
                    }
                    add(
                        PackItem(
                            it.resourceId,
                            it.resourceType,
                            GiftPanelConst.GiftType.GIFT_TYPE_BACKPACK,
                            property,
                            gift
                        )
                    )
                }
            }
        }
    )
}
