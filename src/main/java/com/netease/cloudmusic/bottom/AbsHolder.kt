/*
 * Base RecyclerView holder whose subclasses bind a BottomItem at a position, with a payload flag
 * and optional ItemBinder.
 */
package com.netease.cloudmusic.bottom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.netease.cloudmusic.common.list.ItemBinder

abstract class AbsHolder(root: View) : RecyclerView.ViewHolder(root) {

    abstract fun bindItem(
        position: Int,
        item: BottomItem,
        isPayload: Boolean,
        itemBinder: ItemBinder<BottomItem>?
    )
}
