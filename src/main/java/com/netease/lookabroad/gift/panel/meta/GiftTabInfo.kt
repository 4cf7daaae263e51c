/*
 * Pairs each tab id from GiftPanelConst.TAB with its title string resource;
 * GiftPanelConst.TAB.resolveTab returns these entries.
 */
package com.netease.lookabroad.gift.panel.meta

import androidx.annotation.StringRes
import com.netease.lookabroad.gift.GiftStrings

enum class GiftTabInfo(val tab: Int, @StringRes val titleRes: Int) {
    GIFT(GiftPanelConst.TAB.TAB_GIFT, GiftStrings.tabGift),
    RECORD(GiftPanelConst.TAB.TAB_RECORD, GiftStrings.tabRecord),
    BACKPACK(GiftPanelConst.TAB.TAB_BACKPACK, GiftStrings.tabBackpack),
}
