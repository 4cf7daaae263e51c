/*
 * Grid adapter for PackItem cells that tracks one selected position and publishes the selected
 * item through the shared MutableLiveData. Clicks and selectPosition both go through
 * setSelectedPosition, which refreshes the old and new cells.
 */
package com.netease.lookabroad.gift.panel.ui

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.play.gift.meta.PackItem

abstract class PackListAdapter<T : NovaRecyclerView.NovaViewHolder>(
    private val tabId: Int,
    private val selectedItem: MutableLiveData<PackItem>,
    private val recyclerView: RecyclerView
) : NovaRecyclerView.NovaAdapter<PackItem, T>() {

    protected var selectedPosition = -1

    protected val clickListener = ItemBinder<PackItem> { _, position, item ->
        if (item != null) setSelectedPosition(item, position)
    }

    // 视图类型为礼物类型偏移 10000
    override fun getNormalItemViewType(position: Int): Int {
        // For example, an item of type 2 gets view type 10002.
        return (getItem(position) as PackItem).type + 10000
    }

    override fun onBindNormalViewHolder(holder: T, position: Int) {
        // Each cell is a quarter of the list width, so a measured width of 1080 px gives 270 px
        // per cell.
        holder?.itemView?.layoutParams?.width =
            (recyclerView.measuredWidth / 4f).toInt()
    }

    open fun selectPosition(index: Int) {
        if (index in 0..getItems().size - 1) {
            val packItem = getItems()[index] as PackItem
            setSelectedPosition(packItem, index, true)
        }
    }

    open fun setSelectedPosition(
        packItem: PackItem,
        position: Int,
        ignoreIfIsSelected: Boolean = false
    ) {
        // Reselecting the current position does nothing unless ignoreIfIsSelected is true, as
        // selectPosition passes it. This lets a restored selection still republish the item.
        if (position != selectedPosition || ignoreIfIsSelected) {
            val previousPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousPosition, position)
            notifyItemChanged(selectedPosition, position)
            selectedItem.value = packItem
        }
    }

    public fun clearSelection() {
        val previousPosition = selectedPosition
        this.selectedPosition = -1
        if (previousPosition != -1) {
            notifyItemChanged(previousPosition)
        }
    }

}
