/*
 * Binds one RoomItem into the page item's data-binding variable so the layout can render that
 * room.
 */
package com.netease.cloudmusic.live.demo.room.container

import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.live.demo.databinding.LiveContainerItemBinding
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem

class LiveContainerViewHolder(private val binding: LiveContainerItemBinding): RecyclerView.ViewHolder(binding.root) {
    fun bind(data: RoomItem) {
        binding.roomItem = data
    }
}
