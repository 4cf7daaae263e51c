/*
 * Keeps the gift panel's lists and id-to-Gift maps, one for the unsourced panel and one per source
 * string. Construction registers giftListener on the view model; requestPanel only sends the
 * query, and each answer arrives in onData, which rebuilds the matching map and publishes its pack
 * items. findGift reads these maps and clearSource empties one of them.
 */
package com.netease.play.gift.controller

import android.util.LongSparseArray
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.play.gift.GiftViewModel
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PanelRequest
import com.netease.play.gift.meta.PanelResult

class GiftPanelController(viewModel: GiftViewModel) : BasePanelController(viewModel) {
    private var allGifts = LongSparseArray<Gift>()
    private val sourceGiftMap = HashMap<String, LongSparseArray<Gift>>()

    private val giftListener = object : ResourceObserver<PanelRequest, PanelResult>() {
        override fun onData(param: PanelRequest, data: PanelResult) {
            // Answers are routed by the request's source, so this one listener serves the shared
            // panel and every named source.
            if (param.source.isEmpty()) {
                allGifts = buildGiftMap(data.gifts, param.forceRefresh, allGifts)
                mainLiveData.value = data.packItems
            } else {
                sourceGiftMap[param.source] =
                    buildGiftMap(data.gifts, param.forceRefresh, sourceGiftMap[param.source])
                sourceLiveDataMap.getOrPut(param.source) { MutableLiveData(ArrayList()) }.value =
                    data.packItems
            }
        }

        override fun onError(status: StatusResult<PanelRequest, PanelResult>?) {
            // Zeroing lastLoadTime lets the next unforced load pass the 30-second check.
            lastLoadTime = 0
        }
    }

    init {
        viewModel.observePanel(giftListener)
    }

    override fun requestPanel(param: PanelRequest) {
        viewModel.queryPanel(param)
    }

    /**
     * Searches the shared map first, then each source map in HashMap order, returning the first
     * match or null.
     */
    override fun findGift(id: Long): Gift? {
        var gift = allGifts[id]
        if (gift == null) {
            for (entry in sourceGiftMap.entries) {
                gift = entry.value.get(id)
                if (gift != null)
                    break
            }
        }
        return gift
    }

    fun clearSource(source: String) {
        if (source.isEmpty()) {
            allGifts.clear()
            // Publishing an empty list clears the panel for observers as well as for lookups.
            mainLiveData.value = ArrayList()
        } else {
            sourceGiftMap.remove(source)
            sourceLiveDataMap[source]?.value = ArrayList()
        }
    }

    // Updates gifts that are still present and deletes the ones no longer listed
    private fun buildGiftMap(
        list: List<Gift>,
        init: Boolean,
        oldMap: LongSparseArray<Gift>?
    ): LongSparseArray<Gift> {
        // The new map always holds the fresh Gift objects; an old object with a matching id only
        // gets updateIfNeeded and is removed from oldMap. Example: old {1,2} and new list [1,3]
        // give map {1,3}, old 1 updated, and only old 2 left to delete.
        val map = LongSparseArray<Gift>()
        list.forEach { gift ->
            oldMap?.get(gift.id)?.also {
                it.updateIfNeeded(gift, init)
                oldMap.remove(gift.id)
            }
            map.put(gift.id, gift)
        }
        // Entries still here had no id in the new list, and delete is called on each.
        oldMap?.apply {
            for (i in 0 until size()) {
                keyAt(i)
                valueAt(i).delete()
            }
        }
        return map
    }
}
