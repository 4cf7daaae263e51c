/*
 * Binds one batch option row. It sets the option and its checked state on the binding, and
 * installs a click handler that passes the row's position and option to the listener between
 * click-tracking start and end calls.
 */
package com.netease.lookabroad.gift.panel.drop

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.gift.binding.BatchInfoBinding
import com.netease.play.gift.meta.BatchInfo

class BatchViewHolder(val binding: BatchInfoBinding, onItemClickListener: ItemBinder<BatchInfo>) {
    private var onItemClickListener: ItemBinder<BatchInfo>

    init {
        this.onItemClickListener = onItemClickListener
    }

    fun bind(batch: BatchInfo, position: Int, isTop: Boolean) {
        binding.setBatchInfo(batch)
        binding.setChecked(isTop)

        // Replaced on each bind, so a click always reports the latest position and option.
        binding.root.setOnClickListener {

            ClickTracker.onClickStart(it)
            onItemClickListener.bindItem(it, position, batch)

            ClickTracker.onClickEnd(it)
        }
    }
}
