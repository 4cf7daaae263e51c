/*
 * Shows history strings in a recycler list. Each holder is built from an inflated item binding and
 * the shared click listener, then bound with its entry and position.
 */
package com.zalritro.lookabroad.search.impl

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.search.impl.binding.ItemSearchHistoryBinding

class SearchHistoryAdapter(private val itemClickListener: ItemBinder<String>) :
    ListAdapter<String, SearchHistoryVH>(object : DiffUtil.ItemCallback<String>() {
        /**
         * An entry's identity and its content are both its text, so an edited string counts as one
         * item removed and another inserted.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean =
            oldItem == newItem
    }) {

    override fun onBindViewHolder(holder: SearchHistoryVH, position: Int) {
        holder.bindHistory(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryVH {
        return SearchHistoryVH(
            ItemSearchHistoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            itemClickListener
        )
    }
}
