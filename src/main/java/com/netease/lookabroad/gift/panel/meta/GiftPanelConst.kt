/*
 * Gathers the gift panel's key strings, gift type codes and tab ids; resolveTab maps a pager
 * position to a GiftTabInfo entry, whose ids come from here.
 */
package com.netease.lookabroad.gift.panel.meta

interface GiftPanelConst {
    object EXTRA {
        const val EXTRA_LIVE_ID = "extra_live_id"
        const val EXTRA_TAB_PATH = "extra_tab_path"
        const val EXTRA_SEND_TARGET = "extra_send_target"
        const val EXTRA_IS_ANCHOR = "extra_is_anchor"
    }

    object GiftType {
        /**
         * 背包礼物类型
         */
        const val GIFT_TYPE_BACKPACK = 1048576

        const val GIFT_TYPE_FREE = 2
    }

    object TAB {
        /**
         * Tab 固定常量
         */
        const val TAB_GIFT = 10001
        const val TAB_RECORD = 10002
        const val TAB_BACKPACK = 10003

        /**
         * Position 0 is the record tab for an anchor and the gift tab otherwise; any other
         * position gives the backpack tab.
         */
        fun resolveTab(isAnchor: Boolean, position: Int): GiftTabInfo {
            return when (position) {
                0 -> if (isAnchor) GiftTabInfo.RECORD else GiftTabInfo.GIFT
                else -> GiftTabInfo.BACKPACK
            }
        }
    }
}
