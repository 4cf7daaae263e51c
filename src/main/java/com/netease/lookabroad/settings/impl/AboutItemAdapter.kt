/*
 * Shows AboutItem rows in a RecyclerView and diffs each submitted list so that only changed rows
 * are rebound. Each row is inflated from SettingsRowBinding into an AboutItemVH. Binding a row
 * hands the item at that position to the holder, then registers the holder with ClickTracker.
 */
package com.netease.lookabroad.settings.impl

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.settings.impl.binding.SettingsRowBinding

class AboutItemAdapter : ListAdapter<AboutItem, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<AboutItem>() {

        /**
         * entryType serves as the row identity, so rows with equal types are matched to each other
         * when lists are diffed.
         */
        override fun areItemsTheSame(oldItem: AboutItem, newItem: AboutItem): Boolean {
            return oldItem.entryType == newItem.entryType
        }

        override fun areContentsTheSame(oldItem: AboutItem, newItem: AboutItem): Boolean {
            return oldItem == newItem
        }
    }
) {
    fun bindItem(aboutItemVH: AboutItemVH, position: Int) {
        aboutItemVH.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutItemVH {
        return AboutItemVH(
            SettingsRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only AboutItemVH instances.
        bindItem(holder as AboutItemVH, position)
        ClickTracker.trackBind(holder, position)
    }
}
