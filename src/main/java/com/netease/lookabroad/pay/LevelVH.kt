/*
 * Binds a product row the same way the channel rows work, but through productIndex. A row shows as
 * selected when the shared view model's productIndex equals its position. A tap sets productIndex
 * to that position, so all observing rows update.
 */
package com.netease.lookabroad.pay

import androidx.lifecycle.Observer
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

    private var indexObserver: Observer<Int?>? = null

    fun bind(item: ProductItem, position: Int) {
        binding.item = item
        // Unlike the channel row, SelectedBorderDrawable is built with its default argument here.
        binding.container.background = SelectedBorderDrawable()
        // Each bind replaces the observeForever observer registered by the previous bind.
        val productIndex = ViewModelProvider(storeOwner)
            .get(RechargeViewModel::class.java)
            .productIndex
        indexObserver?.let { productIndex.removeObserver(it) }
        indexObserver = Observer<Int?> {
                binding.selected = it != null && it == position
            }.also { productIndex.observeForever(it) }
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
