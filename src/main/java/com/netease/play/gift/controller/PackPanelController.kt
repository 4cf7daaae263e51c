/*
 * Turns pack lists from the view model into PackItem lists for the pack panel and keeps an id
 * index over them. Each request observes the LiveData returned by queryPacks with packObserver
 * through observeForever, and onData replaces the list and index wholesale. updatePackProperty
 * applies a send result's count to one item, either zeroing it in place or swapping in a new
 * PackItem with a bumped version.
 */
package com.netease.play.gift.controller

import android.util.LongSparseArray
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.play.gift.GiftViewModel
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackInfoJson
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.PanelRequest
import com.netease.play.gift.meta.Property
import com.netease.play.gift.send.GiftSendParams

class PackPanelController(viewModel: GiftViewModel) : BasePanelController(
    viewModel
) {
    /**
     * Set only in the positive-count branch of updatePackProperty.
     */
    private val packLiveData = MutableLiveData<PropertyChange>()

    private var packItemsById = LongSparseArray<PackItem>()

    /** Takes each pack list the view model answers a request with. */
    private val packObserver = object : ResourceObserver<PanelRequest, List<PackInfoJson>>() {
        override fun onData(param: PanelRequest, data: List<PackInfoJson>) {
            val itemList = ArrayList<PackItem>()
            // Cleared before the loop so ids from an earlier answer never survive; entries that
            // are unknown or have no Gift are left out of both list and index.
            packItemsById.clear()
            data.forEach {
                if (it.isKnown()) {
                    // Falls back to the send controller's findPack when the entry carries no data.
                    val gift = (it.getData() as Gift?) ?: sendDispatcher?.findPack(it.getId())
                    if (gift != null) {
                        val item = PackItem(
                            it.getId(),
                            it.getClientType(),
                            it.getType(),
                            it.getProperty(),
                            gift
                        )
                        itemList.add(item)
                        packItemsById.put(it.getId(), item)
                    }
                }
            }
            mainLiveData.value = itemList
        }

        override fun onError(status: StatusResult<PanelRequest, List<PackInfoJson>>?) {
            lastLoadTime = 0
        }

    }

    fun findPackItem(id: Long) = packItemsById[id]

    override fun requestPanel(param: PanelRequest) {
        viewModel.queryPacks(param).observeForever(packObserver)
    }

    fun updatePackProperty(sender: GiftSendParams, property: Property) {
        mainLiveData.value?.let {
            var packItem: PackItem? = null
            for (item in it) {
                // Matches the sender's giftId against item ids; the first match wins.
                if (item.id == sender.giftId) {
                    packItem = item
                    break
                }
            }
            if (packItem != null) {
                // A zero or negative count changes the existing property in place and re-sets the
                // same list so observers are told; packItemsById keeps pointing at that same
                // object.
                if (property.num <= 0) {
                    packItem.property.num = 0
                    mainLiveData.value = it
                } else {
                    val index = it.indexOf(packItem)
                    // Example: num 3 with version 5 becomes Property(3, 6); the new item goes into
                    // the list slot and the index, the list is changed in place, and only
                    // packLiveData is posted.
                    val changed =
                        Property(property.num, property.version + 1)
                    it[index] = PackItem(
                        packItem.id,
                        packItem.type,
                        packItem.realType,
                        changed,
                        packItem.packable
                    )
                    packItemsById.put(packItem.id, it[index])
                    packLiveData.value = PropertyChange(packItem.id, changed)
                }
            }
        }
    }
}
