package com.netease.lookabroad.pay

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.payimpl.databinding.ProductItemBinding

class LevelVH(
    private val binding: ProductItemBinding,
    private val storeOwner: ViewModelStoreOwner
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Mirrors ChannelVH but tracks productIndex, and uses the default SelectedBorderDrawable
     * constructor.
     */
    fun bind(item: ProductItem, position: Int) {
        binding.item = item
        binding.container.background = SelectedBorderDrawable()
        // Each bind registers another observeForever observer that is never removed here.
        ViewModelProvider(storeOwner)
            .get(RechargeViewModel::class.java)
            .productIndex
            .observeForever {
                // Selection is by adapter position captured at bind, so it relates to list order,
                // not item identity.
                binding.selected = it != null && it == position
            }
        binding.container.setOnClickListener {
            ClickTracker.onClickStart(it)
            ViewModelProvider(storeOwner)
                .get(RechargeViewModel::class.java)
                .productIndex
                .value = position
            ClickTracker.onClickEnd(it)
        }
    }
}
