/*
 * Common base for bottom panel holders: it uses the binding's root as itemView and requires each
 * subclass to bind a BottomPanelItem together with a click callback.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView

abstract class BaseBottomPanelViewHolder(binding: ViewDataBinding) : NovaRecyclerView.NovaViewHolder(binding.root) {

    abstract fun bind(pos: Int, info: BottomPanelItem, itemClick: ItemBinder<BottomPanelItem>)
}
