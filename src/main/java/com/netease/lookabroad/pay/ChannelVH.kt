/*
 * Binds a payment-channel row in a RecyclerView and keeps its selection in step with the shared
 * RechargeViewModel. bind observes the view model's channelIndex and marks the row selected when
 * that index equals the row's position. Tapping the row writes the position back, and every bound
 * row's observer then sees the change.
 */
package com.netease.lookabroad.pay

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.payimpl.databinding.ChannelItemBinding

class ChannelVH(
    private val binding: ChannelItemBinding,
    private val storeOwner: ViewModelStoreOwner
) : RecyclerView.ViewHolder(binding.root) {

    private var channelObserver: Observer<Int?>? = null

    fun bind(item: ChannelItem, position: Int) {
        binding.item = item
        binding.container.background = SelectedBorderDrawable(false)
        // The observer from the previous bind is removed before a new one is added, so each
        // holder keeps a single observer.
        val channelIndex = ViewModelProvider(storeOwner)
            .get(RechargeViewModel::class.java)
            .channelIndex
        channelObserver?.let { channelIndex.removeObserver(it) }
        // Captures this bind's position; a null index means no row is selected.
        val observer = Observer<Int?> { selectedItem ->
            binding.selected = selectedItem != null && selectedItem == position
        }
        channelObserver = observer
        // observeForever is not tied to a lifecycle, so this observer stays registered until the
        // holder binds again.
        channelIndex.observeForever(observer)
        binding.container.setOnClickListener {
            ClickTracker.onClickStart(it)
            ViewModelProvider(storeOwner)
                .get(RechargeViewModel::class.java)
                .channelIndex
                .value = position
            ClickTracker.onClickEnd(it)
        }
    }
}
