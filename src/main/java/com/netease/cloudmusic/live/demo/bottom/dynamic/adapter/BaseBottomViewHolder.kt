/*
 * Base holder for bottom-bar buttons: bind sets a click listener that wraps the ItemBinder
 * callback in ClickTracker begin/end calls, and subclasses call super before filling their own
 * binding.
 */
package com.netease.cloudmusic.live.demo.bottom.dynamic.adapter

import android.view.View
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo
import com.netease.cloudmusic.tracker.click.ClickTracker

abstract class BaseBottomViewHolder(root: View) : NovaRecyclerView.NovaViewHolder(root) {

    open fun bind(pos: Int, info: ButtonInfo, itemClick: ItemBinder<ButtonInfo>) {
        itemView.setOnClickListener {
            ClickTracker.begin(it)
            // adapterPosition is read when the click happens, so it reflects the item's current
            // position rather than the pos passed to bind.
            itemClick.bindItem(it, adapterPosition, info)
            ClickTracker.end(it)
        }
    }
}
