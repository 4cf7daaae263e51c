/*
 * Generic panel tile built on ItemAvatarBinding. In bind, the item's optional binder customises
 * the views first. The holder then sets the title and a pressable icon from the item's resource
 * ids and installs the tracked click callback.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.demo.binding3.BindingAdapters
import com.netease.cloudmusic.live.demo.databinding.ItemAvatarBinding
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.ext.hideView
import com.netease.lookabroad.appcommon.ext.showView

class BottomPanelViewHolder(private val binding: ItemAvatarBinding) : BaseBottomPanelViewHolder(binding) {

    companion object {
        /**
         * parent must not be null; the !! throws if it is.
         */
        fun create(parent: ViewGroup?): BottomPanelViewHolder =
            BottomPanelViewHolder(ItemAvatarBinding.inflate(LayoutInflater.from(parent!!.context), parent, false))
    }

    override fun bind(pos: Int, info: BottomPanelItem, itemClick: ItemBinder<BottomPanelItem>) {
        // This runs before the title and icon are set, so any title or icon the binder writes here
        // is replaced below.
        info.binder?.bind(binding, info)
        // Only LotteryItem tiles change the divider's visibility, showing it when the item is
        // selected and hiding it otherwise.
        if (info is LotteryItem) {
            val redDot = binding.divider
            if (info.selected) {
                redDot.showView()
            } else {
                redDot.hideView()
            }
        }
        binding.title.setText(info.titleRes)

        with(BindingAdapters) { binding.avatar.bindPressDrawable(binding.avatar.resources.getDrawable(info.iconRes)) }
        itemView.setOnClickListener {
            ClickTracker.begin(it)
            // adapterPosition is read at click time, so it follows the item if the list shifts
            // after binding.
            itemClick.bindItem(it, adapterPosition, info)
            ClickTracker.end(it)
        }
    }
}
