/*
 * Binds a BottomItem's text and its selected flag into a BooleanTextBinding row. The click
 * listener passes the view, position and item to the listener, wrapped in ClickTracker start and
 * end calls.
 */
package com.netease.cloudmusic.bottom

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.commonui.binding.BooleanTextBinding
import com.netease.cloudmusic.tracker.click.ClickTracker

internal class Holder(private val binding: BooleanTextBinding) : AbsHolder(binding.root) {

    override fun bindItem(position: Int, meta: BottomItem, selected: Boolean, listener: ItemBinder<BottomItem>?) {

        with(binding.label) {
            text = meta.text
        }

        binding.setFlag(selected)

        // The listener is replaced on each bind, so a recycled row reports its latest position and
        // item.
        itemView.setOnClickListener {
            ClickTracker.onClickStart(it)
            listener?.bindItem(it, position, meta)
            ClickTracker.onClickEnd(it)
        }
    }
}
