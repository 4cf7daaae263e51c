/*
 * Binds a BottomItem row that shows an icon: the text, the item's visibility flag, the checked
 * state and the drawable from iconRes. Clicks are forwarded to the listener between ClickTracker
 * start and end calls.
 */
package com.netease.cloudmusic.bottom

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.commonui.binding.ImageTextBaseBinding
import com.netease.cloudmusic.tracker.click.ClickTracker

internal class SelectedHolder(private val binding: ImageTextBaseBinding) : AbsHolder(binding.root) {

    override fun bindItem(position: Int, meta: BottomItem, selected: Boolean, listener: ItemBinder<BottomItem>?) {

        with(binding.label) {
            text = meta.text
        }

        binding.setVisible(meta.visibility)
        binding.setChecked(selected)

        with(binding.icon) {
            // iconRes must be a valid drawable resource id, or getDrawable throws.
            val iconRes = resources.getDrawable(meta.iconRes)
            setImageDrawable(iconRes)
        }

        itemView.setOnClickListener {
            ClickTracker.onClickStart(it)
            listener?.bindItem(it, position, meta)
            ClickTracker.onClickEnd(it)
        }
    }
}
