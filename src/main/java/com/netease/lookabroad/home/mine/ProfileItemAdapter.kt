/*
 * Shows ProfileItem values in a RecyclerView and uses DiffUtil so that only changed cells update
 * when a new list is submitted. Items are matched by itemType and compared with data class
 * equality, so a changed count or label rebinds that cell in place. Each holder is created from
 * ThreeTextsBinding and given the click callback the caller passed in.
 */
package com.netease.lookabroad.home.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.home.impl.binding.ThreeTextsBinding

class ProfileItemAdapter(private val clickListener: ItemBinder<ProfileItem>) :
    ListAdapter<ProfileItem, ProfileItemVH>(
        object : DiffUtil.ItemCallback<ProfileItem>() {
            override fun areItemsTheSame(oldItem: ProfileItem, newItem: ProfileItem): Boolean {
                return oldItem.itemType == newItem.itemType
            }

            override fun areContentsTheSame(oldItem: ProfileItem, newItem: ProfileItem): Boolean {
                return oldItem == newItem
            }
        }
    ) {

    private fun bindItem(holder: ProfileItemVH, position: Int) {
        with(getItem(position)) {
            holder.bind(this, position)
        }
    }

    override fun onBindViewHolder(holder: ProfileItemVH, position: Int) {
        bindItem(holder, position)
        // Registers the holder and its position with ClickTracker after the data is bound.
        ClickTracker.onBindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileItemVH {
        val binding = ThreeTextsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProfileItemVH(binding, clickListener)
    }

}
