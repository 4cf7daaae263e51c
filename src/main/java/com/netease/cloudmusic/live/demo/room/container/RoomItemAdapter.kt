/*
 * Presents the room list as a long repeating strip so the pager can scroll endlessly in both
 * directions.
 */
package com.netease.cloudmusic.live.demo.room.container

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.databinding.LiveContainerItemBinding
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem

class RoomItemAdapter(diff: RoomItemDiffCallback): ListAdapter<RoomItem, LiveContainerViewHolder>(diff) {
    /**
     * This gives the pager a start point far from both ends. With 3 rooms the count is 30000, so
     * this returns 15000, which maps to room 0.
     */
    fun getMiddlePosition(): Int {
        return if (itemCount <= 1) 0 else itemCount / 2
    }

    public override fun getItem(position: Int): RoomItem {
        return if (currentList.isEmpty()) super.getItem(position) else super.getItem(
            getRealPosition(
                position
            )
        )
    }

    override fun getItemCount(): Int {
        // The list is repeated only when it has two or more items. With 0 or 1 items the real
        // count is reported, so nothing loops.
        return if (super.getItemCount() <= 1) super.getItemCount() else super.getItemCount()  *  10000 // 重复列表以实现循环滑动，位置由 getRealPosition 取模
    }

    fun getRealPosition(position: Int): Int {
        val size = currentList.size
        // Adding size keeps the result non-negative for positions down to minus size. For example,
        // position 15000 with 3 rooms gives 15003 % 3 = 0. An empty list yields 0.
        return if (size == 0) 0 else (position + size) % size
    }

    fun bindItemAt(holder: LiveContainerViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveContainerViewHolder {
        val binding = LiveContainerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LiveContainerViewHolder(binding)
    }

    public override fun onBindViewHolder(holder: LiveContainerViewHolder, position: Int) {
        bindItemAt(holder, position)
        ClickTracker.trackBind(holder, position)
    }


}
