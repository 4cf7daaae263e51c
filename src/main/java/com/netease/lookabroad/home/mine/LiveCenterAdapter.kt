/*
 * Shows LiveCenterItem cells, each inflated from LabelDividerBinding into a LiveCenterItemVH. The
 * diff is keyed by entryType, so a resubmitted list updates matching cells in place.
 */
package com.netease.lookabroad.home.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.home.impl.binding.LabelDividerBinding

class LiveCenterAdapter : ListAdapter<LiveCenterItem, LiveCenterItemVH>(object :
    DiffUtil.ItemCallback<LiveCenterItem>() {
    override fun areItemsTheSame(oldItem: LiveCenterItem, newItem: LiveCenterItem): Boolean {
        // Keyed on entryType; the items LiveCenterPlugin builds use 0, 1 and 2, so each stays
        // distinct. Contents then compare all four data-class fields.
        return oldItem.entryType == newItem.entryType
    }

    override fun areContentsTheSame(oldItem: LiveCenterItem, newItem: LiveCenterItem): Boolean {
        return oldItem == newItem
    }
}) {

    fun bindItem(holder: LiveCenterItemVH, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveCenterItemVH {
        return LiveCenterItemVH(
            LabelDividerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: LiveCenterItemVH, position: Int) {
        // Click tracking is registered after the bind, with the same position.
        bindItem(holder, position)
        ClickTracker.trackBind(holder, position)
    }
}
