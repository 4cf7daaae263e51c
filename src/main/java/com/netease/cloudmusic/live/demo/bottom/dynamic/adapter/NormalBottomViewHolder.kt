/*
 * Holder for ordinary buttons: after the base click wiring it sets the info variable on
 * ButtonInfoBinding and applies the binding immediately.
 */
package com.netease.cloudmusic.live.demo.bottom.dynamic.adapter

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo
import com.netease.cloudmusic.live.demo.databinding.ButtonInfoBinding

class NormalBottomViewHolder(private val binding: ButtonInfoBinding) : BaseBottomViewHolder(binding.root) {

    override fun bind(pos: Int, info: ButtonInfo, itemClick: ItemBinder<ButtonInfo>) {
        super.bind(pos, info, itemClick)
        binding.info = info
        // Flushes the new info into the views during bind rather than on a later frame.
        binding.executePendingBindings()
    }
}
