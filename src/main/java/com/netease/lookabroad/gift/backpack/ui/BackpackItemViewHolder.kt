/*
 * Binds one backpack row: bind sets the pack item, its Gift and the checked state on the layout
 * binding and routes clicks to the shared ItemBinder, while onItemPrepared only refreshes the
 * count badge.
 */
package com.netease.lookabroad.gift.backpack.ui

import androidx.databinding.ObservableBoolean
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.gift.binding.GiftPackItemBinding
import com.netease.lookabroad.gift.panel.ui.GiftBaseViewHolder
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem

open class BackpackItemViewHolder(private val binding: GiftPackItemBinding) : GiftBaseViewHolder(binding.root) {

    /**
     * Handed to the binding once in init, so later set calls restyle the row without rebinding.
     */
    private val checkedState = ObservableBoolean(false)

    init {
        binding.setEnabled(checkedState)
    }

    private fun updateCount(item: PackItem) {
        // The badge is capped in text, e.g. 12000 shows as 9999+ while 9999 shows as 9999.
        binding.badgeText.text = if (item.property.num > 9999) "9999+" else "${item.property.num}"
    }

    override fun bind(position: Int, item: PackItem, checked: Boolean, onClick: ItemBinder<PackItem>) {
        // item.data must be a Gift here, or the cast throws.
        val gift = item.data as Gift
        binding.setPackItem(item)
        binding.setGift(gift)
        checkedState.set(checked)
        updateCount(item)
        binding.root.setOnClickListener { v ->
            ClickTracker.beforeClick(v)
            // adapterPosition is read at click time, so it reflects moves made after binding.
            onClick.bindItem(v, adapterPosition, item)
            ClickTracker.afterClick(v)
        }
    }

    override fun onItemPrepared(item: PackItem) {
        updateCount(item)
    }
}
