/*
 * Binds one language row through data binding and forwards taps to the ItemBinder, wrapping each
 * tap in ClickTracker begin and end calls.
 */
package com.netease.lookabroad.settings.impl

import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.settings.impl.binding.SecurityItemBinding

class LanguageItemVH(
    private val binding: SecurityItemBinding,
    val clickListener: ItemBinder<LanguageItem>
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: LanguageItem, pos: Int) {
        binding.item = item
        binding.root.setOnClickListener {
            ClickTracker.beginClick(it)
            // Passes adapterPosition, read at the moment of the click, rather than the pos given
            // to bind.
            clickListener.bindItem(it, adapterPosition, item)
            ClickTracker.endClick(it)
        }
    }
}
