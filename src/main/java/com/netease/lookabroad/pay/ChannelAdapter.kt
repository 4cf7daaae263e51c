/*
 * Shows ChannelItem rows in a RecyclerView. submitChannels replaces the whole held list and
 * redraws every row. onCreateViewHolder inflates ChannelItemBinding into a ChannelVH, which also
 * receives the ViewModelStoreOwner, and onBindViewHolder passes each item and its position to
 * ChannelVH.bind.
 */
package com.netease.lookabroad.pay

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.netease.lookabroad.payimpl.databinding.ChannelItemBinding

class ChannelAdapter(
    private val storeOwner: ViewModelStoreOwner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list, filled by addAll, so later edits to the caller's list do not reach
     * the adapter until it is submitted again.
     */
    private val channels = arrayListOf<ChannelItem>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a ChannelVH for every view type.
        bindChannel(holder as ChannelVH, position)
    }

    private fun bindChannel(holder: ChannelVH, position: Int) {
        holder.bind(channels[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelVH {
        val binding = ChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelVH(binding, storeOwner)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitChannels(channels: List<ChannelItem>?) {
        this.channels.clear()
        // A null list leaves the adapter empty instead of keeping the previous channels.
        channels?.let {
            this.channels.addAll(it)
        }
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return channels.size
    }
}
