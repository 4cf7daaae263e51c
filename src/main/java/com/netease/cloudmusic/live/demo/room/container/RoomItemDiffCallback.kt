/*
 * Treats items with the same liveRoomNo as one room. A room whose fields change is rebound in
 * place instead of being removed and re-inserted.
 */
package com.netease.cloudmusic.live.demo.room.container

import androidx.recyclerview.widget.DiffUtil
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem

class RoomItemDiffCallback: DiffUtil.ItemCallback<RoomItem>() {
    override fun areItemsTheSame(
        oldItem: RoomItem,
        newItem: RoomItem
    ): Boolean {
       return oldItem.liveRoomNo == newItem.liveRoomNo
    }
    override fun areContentsTheSame(
        oldItem: RoomItem,
        newItem: RoomItem
    ): Boolean {
        return oldItem == newItem
    }

}
