/*
 * Shows the audio quality choices as a list. Each AudioQualityItem gets a new
 * StartLiveTitleBinding row, AudioQualityItemVH binds it, and the row is registered with the click
 * tracker. DiffUtil uses the quality type for identity and data-class equality for contents, so
 * submitting a new list rebinds only the rows that changed.
 */
package com.netease.cloudmusic.live.ademo.create.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.startlive.binding.StartLiveTitleBinding

class AudioQualityAdapter(private val clickListener: ItemBinder<AudioQualityItem>) :
    ListAdapter<AudioQualityItem, AudioQualityItemVH>(object : DiffUtil.ItemCallback<AudioQualityItem>() {
        override fun areItemsTheSame(oldItem: AudioQualityItem, newItem: AudioQualityItem): Boolean {
            // The quality type is the identity key, so two items with the same type are treated as
            // the same row.
            return oldItem.audioQualityType == newItem.audioQualityType
        }

        override fun areContentsTheSame(oldItem: AudioQualityItem, newItem: AudioQualityItem): Boolean {
            return oldItem == newItem
        }
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioQualityItemVH {
        val binding = StartLiveTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AudioQualityItemVH(binding, clickListener)
    }

    override fun onBindViewHolder(holder: AudioQualityItemVH, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
        // Runs on every bind, including rebinds, so the tracker always gets the holder's current
        // position.
        ClickTracker.trackBind(holder, position)
    }
}
