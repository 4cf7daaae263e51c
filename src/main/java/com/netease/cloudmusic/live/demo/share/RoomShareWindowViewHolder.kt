/*
 * Binds one share channel to a row, using the channel's id as the icon's drawable resource and its
 * description as the label, and sends row clicks to the shared ItemBinder between ClickTracker
 * start and end calls.
 */
package com.netease.cloudmusic.live.demo.share

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.databinding.ShareItemBinding
import com.netease.cloudmusic.share.channel.ShareChannel

class RoomShareWindowViewHolder(
    private val binding: ShareItemBinding,
    private val itemClickListener: ItemBinder<ShareChannel>
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(shareItem: ShareChannel, position: Int) {
        binding.icon.background = binding.root.context.getDrawable(shareItem.id)
        binding.name.text = shareItem.getDescription(binding.root.context)
        // The listener is replaced on each bind and keeps the position from that bind.
        binding.root.setOnClickListener {
            ClickTracker.onClickStart(it)

            onItemClick(position, shareItem, it)

            ClickTracker.onClickEnd(it)
        }
    }

        private fun onItemClick(position: Int, item: ShareChannel, view: View) {
        itemClickListener.bindItem(view, position, item)
    }

}
