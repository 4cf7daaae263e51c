/*
 * Handles item selection on the backpack page: picking any item, or clearing the selection with
 * null, resets the batch number to 0 and marks the panel UI disabled.
 */
package com.netease.lookabroad.gift.panel.callback

import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo
import com.netease.lookabroad.gift.panel.viewmodel.PanelViewModel
import com.netease.play.gift.meta.PackItem

class BackpackHandler(host: CommonDialogFragment, panelInfo: GiftPanelUIInfo, vm: PanelViewModel) : BaseGiftPanelHandler(host, panelInfo, vm) {

    override fun onItemSelected(item: PackItem?) {
        uiInfo.batchNum.set(0)
        uiInfo.markDisabled(context)
    }
}
