/*
 * Base for a single gift cell: bind receives the item, its position, its selected state and the
 * click binder, while onItemPrepared is an optional hook that does nothing by default.
 */
package com.netease.lookabroad.gift.panel.ui

import android.view.View
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.play.gift.meta.PackItem

abstract class GiftBaseViewHolder(root: View) : NovaRecyclerView.NovaViewHolder(root) {

    open fun onItemPrepared(giftItem: PackItem) {
    }

    abstract fun bind(
        position: Int,
        giftItem: PackItem,
        isSelected: Boolean,
        clickListener: ItemBinder<PackItem>
    )
}
