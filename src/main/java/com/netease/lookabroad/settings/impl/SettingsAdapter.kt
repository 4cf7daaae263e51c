/*
 * Binds SettingsItem rows into SettingsItemVH holders with one row layout for all types. DiffUtil
 * matches rows by type and never treats contents as equal, so each submitList rebinds every
 * surviving row.
 */
package com.netease.lookabroad.settings.impl

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.settings.impl.binding.SwitchRowBinding

class SettingsAdapter(private val onItemClickListener: ItemBinder<SettingsItem>) : ListAdapter<SettingsItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<SettingsItem>() {
    override fun areItemsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean {
        // Rows with the same type count as the same row, so a list should not repeat a type.
        return oldItem.type == newItem.type
    }

    // Items are always rebound
    override fun areContentsTheSame(oldItem: SettingsItem, newItem: SettingsItem): Boolean {
        return false
    }
}) {

    fun bindItem(holder: SettingsItemVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsItemVH {
        // viewType is ignored; every holder wraps a SwitchRowBinding.
        return SettingsItemVH(SwitchRowBinding.inflate(LayoutInflater.from(parent.context), parent, false), onItemClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SettingsItemVH.
        bindItem(holder as SettingsItemVH, position)
        ClickTracker.trackBind(holder, position)
    }
}
