/*
 * Adapter for the share row. It holds an append-only list of channels and binds each one to a
 * ShareWindowViewHolder built from the overlay layout. One ItemBinder is shared by every holder
 * and is invoked when an item is clicked.
 */
package com.netease.cloudmusic.live.overseas.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.globalShare.GlobalShareLayoutIds
import com.netease.cloudmusic.share.channel.ShareChannel

class ShareItemAdapter(private val shareClickListener: ItemBinder<ShareChannel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty; the window adds its registered channels.
     */
    private val items = mutableListOf<ShareChannel>()

    fun addItems(channels: Collection<ShareChannel>) {
        // Appends rather than replaces, so calling this twice with the same channels would list
        // them twice. The full refresh follows because positions are not tracked.
        items.addAll(channels)
        notifyDataSetChanged()
    }

    fun bindItem(holder: ShareWindowViewHolder, index: Int) {
        holder.bind(items[index], index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareWindowViewHolder {
        return ShareWindowViewHolder(
            LayoutInflater.from(parent.context).inflate(
                GlobalShareLayoutIds.overlayLayoutId,
                parent, false
            ), shareClickListener
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds ShareWindowViewHolder.
        bindItem(holder as ShareWindowViewHolder, position)
        ClickTracker.trackBind(holder, position)
    }
}
