/*
 * Tells DiffUtil how two snapshots of backpack items differ, matching rows by id and comparing
 * their contents by PackItem equality.
 */
package com.netease.lookabroad.gift.binding2

import androidx.recyclerview.widget.DiffUtil
import com.netease.play.gift.meta.PackItem

class PackItemDiffCallback(private val oldList: List<PackItem>, private val newList: List<PackItem>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Items count as the same only when their ids match and are positive, so items with id 0
        // or below are always treated as removed and reinserted.
        return if (oldItem.id == newItem.id) oldItem.id > 0L else false
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
