/*
 * Specialises PackListAdapter for gift cells. Each view type gets a GiftItemViewHolder. Selection
 * changes are recorded in GiftManager, a full bind passes the selected flag to the holder, and a
 * PackItem payload triggers only the badge refresh.
 */
package com.netease.lookabroad.gift.gift.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.lookabroad.gift.GiftManager
import com.netease.lookabroad.gift.binding.GiftGradientItemBinding
import com.netease.lookabroad.gift.panel.ui.GiftBaseViewHolder
import com.netease.lookabroad.gift.panel.ui.PackListAdapter
import com.netease.play.gift.meta.PackItem

/**
 * GiftPanelViewHolder passes its tabId here as pageSize, and that value is forwarded to
 * setLastSelectedId.
 */
open class GiftPanelAdapter constructor(
    private val pageSize: Int,
    selectedItem: MutableLiveData<PackItem>,
    rv: RecyclerView,
) : PackListAdapter<GiftBaseViewHolder>(pageSize, selectedItem, rv) {

    override fun setSelectedPosition(packItem: PackItem, position: Int, ignoreIfIsSelected: Boolean) {
        // Reselecting the current position does nothing unless ignoreIfIsSelected forces it; for
        // example, tapping position 3 while 3 is selected skips both super and GiftManager.
        if (position != selectedPosition || ignoreIfIsSelected) {
            super.setSelectedPosition(packItem, position, ignoreIfIsSelected)
            GiftManager.setLastSelectedId(packItem.id, "gift_panel", pageSize)
        }
    }

    override fun onBindNormalViewHolder(holder: GiftBaseViewHolder, position: Int) {
        super.onBindNormalViewHolder(holder, position)
        // The cast is unchecked, so each normal item must be a PackItem.
        val item = getItem(position) as PackItem
        holder.bind(position, item, selectedPosition == position, clickListener)
    }

    override fun onBindViewHolder(
        holder: NovaRecyclerView.NovaViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A PackItem payload only refreshes the item's count
        if (payloads.isNotEmpty() && holder is GiftBaseViewHolder) {
            (payloads.getOrNull(0) as? PackItem)?.let {
                // Returning here skips the full bind; only the first payload is checked, and any
                // other payload or holder falls through.
                holder.onItemPrepared(it)
                return
            }
        }
        // This two-argument call drops the payloads and rebinds the whole cell.
        super.onBindViewHolder(holder, position)
    }

    /**
     * viewType is ignored, and the view is inflated with attachToParent false because the
     * RecyclerView attaches it.
     */
    override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): GiftBaseViewHolder {
        return GiftItemViewHolder(
            GiftGradientItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
