/*
 * Observer for panel responses that hands the results back to GiftController.
 */
package com.netease.lookabroad.gift

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.play.gift.meta.PanelRequest
import com.netease.play.gift.meta.PanelResult

class PanelCallback(private val giftController: GiftController) : ResourceObserver<PanelRequest, PanelResult>() {

    /**
     * Clearing the load time lets the next loadPanel go through despite the throttle.
     */
    override fun onError(result: StatusResult<PanelRequest, PanelResult>?) {
        giftController.updateLoadTime(0)
    }

    /**
     * Gifts are applied before the pack items are posted, so observers of mainLiveData see an
     * up-to-date gift map.
     */
    override fun onData(param: PanelRequest, data: PanelResult) {
        giftController.applyGifts(data.gifts, param.init)
        giftController.mainLiveData?.value = data.packItems
    }

}
