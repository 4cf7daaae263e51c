/*
 * A sealed base for panel entries, each carrying a view type, icon and title resource ids, and a
 * private url.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import androidx.databinding.ViewDataBinding

sealed class BottomPanelItem(
    val type: Int,
    val iconRes: Int,
    val titleRes: Int,
    private val url: String = ""
) {
    var binder: ItemBinder<ViewDataBinding, BottomPanelItem>? = null

    /**
     * getNormalItemViewType returns these values, and they choose the holder.
     */
    companion object {
        const val EAR_BACK = 102
        const val RANK = 103
        const val LOTTERY = 104
        const val COUPON = 105
        const val PRIZE = 106
        const val GIFT = 107
        const val WHEEL_ENTRY = 108
    }
}
