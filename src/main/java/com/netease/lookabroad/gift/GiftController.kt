/*
 * Keeps the gift panel's data in memory and answers gift and pack-item lookups for the rest of the
 * gift code. loadPanel limits how often requestPanel runs, and requestPanel asks the view model
 * for the panel with PanelCallback as observer. Results come back through applyGifts and
 * mainLiveData. updateGifts rebuilds the id-to-gift map and publishes the free gifts, while
 * updateGiftCount changes one item's count and publishes it on updatePackLD. The
 * GiftManager.isBackpackGift flag decides whether the backpack list in packItems is searched
 * first.
 */
package com.netease.lookabroad.gift

import android.util.Log
import android.util.LongSparseArray
import androidx.lifecycle.MutableLiveData
import com.netease.play.gift.GiftViewModel
import com.netease.play.gift.controller.BasePanelController
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem
import com.netease.play.gift.meta.PanelRequest
import com.netease.play.gift.meta.Property
import java.util.concurrent.TimeUnit

class GiftController(viewModel: GiftViewModel) : BasePanelController(viewModel) {

    /**
     * Backpack items, replaced as a whole by updatePackItems; null until that first call.
     */
    private var packItems: List<PackItem>? = null
    /**
     * Replaced by a new map on each updateGifts, never edited in place, except to remove entries
     * from the old map during that rebuild.
     */
    private var giftById = LongSparseArray<Gift>()

    val updatePackLD = MutableLiveData<PackItem>()
    val freeGiftListLD = MutableLiveData<List<Gift>>()

    /**
     * Created once, so the same observer instance is passed to observePanel on every request.
     */
    private val panelCallback by lazy { PanelCallback(this) }

    override fun requestPanel(request: PanelRequest) {
        viewModel.observePanel(panelCallback)
        viewModel.queryPanel(request)
    }

    /**
     * In backpack mode, looks for a pack item with this id and uses its data cast to Gift; if
     * there is no such item or its data is null, falls back to the panel map.
     */
    override fun findGift(giftId: Long): Gift? {
        return if (GiftManager.isBackpackGift) {
            val packItem = packItems?.firstOrNull {
                it.id == giftId
            }
            packItem?.data as Gift? ?: giftById[giftId]
        } else {
            giftById[giftId]
        }
    }

    /**
     * Throttles requests to one per INTERVAL unless force is set. For example, with the last load
     * at 10000 ms and now 35000 ms, the interval is 25000 and nothing is sent. lastLoadTime is
     * stored before the request goes out; PanelCallback.onError resets it to 0 so the next call
     * passes.
     */
    fun loadPanel(init: Boolean, force: Boolean, businessType: Int) {
        val currentTime = System.currentTimeMillis()
        val interval = currentTime - lastLoadTime
        if (force || interval > INTERVAL) {
            Log.d("Gift", "loadPanel, force = $force, interval = $interval")
            lastLoadTime = currentTime
            requestPanel(PanelRequest(businessType, init))
        }
    }

    /**
     * Backpack mode searches packItems first and then the panel list; otherwise only the panel
     * list is searched. Returns null when neither holds the id.
     */
    fun getPackItem(giftId: Long): PackItem? {
        return if (GiftManager.isBackpackGift) {
            packItems?.firstOrNull {
                it.id == giftId
            } ?: mainLiveData?.value?.firstOrNull {
                it.id == giftId
            }
        } else {
            mainLiveData?.value?.firstOrNull {
                it.id == giftId
            }
        }
    }

    fun updatePackItems(backList: List<PackItem>) {
        packItems = backList
    }

    internal fun applyGifts(gifts: List<Gift>, init: Boolean) {
        updateGifts(gifts, init)
    }

    internal fun updateLoadTime(time: Long) {
        lastLoadTime = time
    }

    /**
     * The new map stores the incoming Gift objects. An old gift with the same id is first updated
     * from the new one and then removed from the old map. After the loop the old map holds only
     * ids missing from the new list. Gifts whose giftType is 2 are also collected into the free
     * list.
     */
    private fun updateGifts(gifts: List<Gift>, init: Boolean) {
        val giftTmp = LongSparseArray<Gift>()
        val freeGiftList = mutableListOf<Gift>()
        for (item in gifts) {
            if (item.giftType == 2) {
                freeGiftList.add(item)
            }
            giftById[item.id]?.let {
                it.updateIfNeeded(item, init)
                giftById.remove(item.id)
            }
            giftTmp.put(item.id, item)
        }
        // Inside run, this still refers to the old map captured before giftById is reassigned, so
        // size() and valueAt() walk the leftovers and not the new map.
        giftById.run {
            giftById = giftTmp
            freeGiftListLD.value = freeGiftList
            // gifts missing from the new list are released
            for (i in 0 until size()) {
                valueAt(i).delete()
            }
        }
    }

    /**
     * A negative or zero count is stored as 0. The update is dropped if no item matches the id, or
     * if a positive incoming version is older than the stored one. For example, stored 5 and
     * incoming 3 is ignored, while incoming 0 is always applied. The stored version is then raised
     * by one, not set to the incoming value.
     */
    fun updateGiftCount(giftId: Long, giftNum: Int, version: Int, isPackItem: Boolean) {
        var clampedNum = giftNum
        clampedNum =  if (giftNum <=0 ) 0 else giftNum
        val packItem = if (isPackItem) {
            packItems?.firstOrNull {
                it.id == giftId
            }
        } else {
            mainLiveData?.value?.firstOrNull {
                it.id == giftId
            }
        } ?: return
        if (packItem.property.version > version && version > 0) return
        packItem.property = Property(clampedNum, packItem.property.version + 1)
        updatePackLD.value = packItem
    }

    companion object {

        /**
         * 30 seconds, that is 30000 ms.
         */
        private val INTERVAL = TimeUnit.SECONDS.toMillis(30)

    }

}
