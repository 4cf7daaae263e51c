/*
 * View holder for a regular background entry that forwards taps on its icon to the list's item
 * binder, wrapped in click tracking.
 */
package com.netease.cloudmusic.live.demo.background.adapter

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.live.demo.background.meta.BackgroundWrapper
import com.netease.cloudmusic.live.demo.databinding.LiveBackgroundBinding
import com.netease.cloudmusic.tracker.click.ClickTracker

class BackgroundNormalViewHolder(val binding: LiveBackgroundBinding) :
    TypeBindingViewHolder<BackgroundWrapper, LiveBackgroundBinding>(binding) {

    /**
     * Each render replaces the icon's single click listener, so a recycled holder reports the item
     * it was last bound to.
     */
    override fun render(item: BackgroundWrapper?, position: Int, clickListener: ItemBinder<BackgroundWrapper>?) {
        this@BackgroundNormalViewHolder.binding.icon.setOnClickListener {
            ClickTracker.beforeClick(it)
            // adapterPosition is read when the tap happens, not at bind time; with a null binder
            // the tap is only tracked.
            clickListener?.bindItem(it, adapterPosition, item)
            ClickTracker.afterClick(it)
        }
    }
}
