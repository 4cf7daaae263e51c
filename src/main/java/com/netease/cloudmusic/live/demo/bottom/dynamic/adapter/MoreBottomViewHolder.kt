/*
 * Holder for the "more" button: after the base click wiring it puts the ButtonInfo into its
 * ButtonBinding and applies the binding immediately.
 */
package com.netease.cloudmusic.live.demo.bottom.dynamic.adapter

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo
import com.netease.cloudmusic.live.demo.databinding.ButtonBinding

class MoreBottomViewHolder(private val binding: ButtonBinding) : BaseBottomViewHolder(binding.root) {

    override fun bind(pos: Int, info: ButtonInfo, itemClick: ItemBinder<ButtonInfo>) {
        super.bind(pos, info, itemClick)
        binding.setButtonInfo(info)
        // Forces the binding to update now, inside this bind call, instead of waiting for the next
        // frame.
        binding.executePendingBindings()
    }
}
