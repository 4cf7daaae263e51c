package com.netease.lookabroad.pay

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.payimpl.databinding.ChannelItemBinding

class ChannelVH(
    private val binding: ChannelItemBinding,
    private val storeOwner: ViewModelStoreOwner
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Selection lives in the shared RechargeViewModel, so all holders from one store owner see the
     * same channelIndex.
     */
    fun bind(item: ChannelItem, position: Int) {
        binding.item = item
        binding.container.background = SelectedBorderDrawable(false)
        // observeForever adds a new observer on each bind and none is removed here, so rebound
        // holders keep earlier observers alive.
        ViewModelProvider(storeOwner)
            .get(RechargeViewModel::class.java)
            .channelIndex
            .observeForever { selectedItem ->
                binding.selected = selectedItem != null && selectedItem == position
            }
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
