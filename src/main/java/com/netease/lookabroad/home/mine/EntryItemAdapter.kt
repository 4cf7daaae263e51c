/*
 * Shows EntryItem rows, each inflated from ImageTextsBinding into an EntryItemVH. The diff
 * callback decides how a newly submitted list replaces the old one, and every bind also registers
 * the holder with ClickTracker.
 */
package com.netease.lookabroad.home.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.home.impl.binding.ImageTextsBinding

class EntryItemAdapter : ListAdapter<EntryItem, EntryItemVH>(object : DiffUtil.ItemCallback<EntryItem>() {

    override fun areItemsTheSame(oldItem: EntryItem, newItem: EntryItem): Boolean {
        // Identity is the type code alone, so two entries that share a type count as one item. A
        // changed label on the same type animates as an update, not as a remove and insert.
        return oldItem.entryType == newItem.entryType
    }

    override fun areContentsTheSame(oldItem: EntryItem, newItem: EntryItem): Boolean {
        return oldItem == newItem
    }
}) {

    fun bindItem(holder: EntryItemVH, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryItemVH {
        return EntryItemVH(
            ImageTextsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: EntryItemVH, position: Int) {
        bindItem(holder, position)
        // Tracking is registered only after the holder has been bound to this position.
        ClickTracker.trackBind(holder, position)
    }

}
