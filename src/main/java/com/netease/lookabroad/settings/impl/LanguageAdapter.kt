/*
 * Lists LanguageItem choices in a RecyclerView. Each row is inflated from SecurityItemBinding into
 * a LanguageItemVH, which also receives the listener passed to this adapter. Submitted lists are
 * diffed by languageType. Each bind passes the item and its position to the holder, then registers
 * the holder with ClickTracker.
 */
package com.netease.lookabroad.settings.impl

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.settings.impl.binding.SecurityItemBinding

class LanguageAdapter(private val clickListener: ItemBinder<LanguageItem>) : ListAdapter<LanguageItem, RecyclerView.ViewHolder>(
    object: DiffUtil.ItemCallback<LanguageItem>(){
        override fun areItemsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
            return oldItem.languageType == newItem.languageType
        }

        override fun areContentsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
            // This is always false, so every item matched by type is marked changed and rebound on
            // each submitted list, even when nothing about it differs.
            return false
        }
    }
) {
    fun bindItem(languageItemVH: LanguageItemVH, position: Int) {
        languageItemVH.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageItemVH {
        return LanguageItemVH(
            SecurityItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            clickListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only LanguageItemVH instances.
        bindItem(holder as LanguageItemVH, position)
        ClickTracker.trackBind(holder, position)
    }
}
