/*
 * Each bind hands the holder its position, its item, whether that position equals
 * selectedPosition, and listener. View type 1 (nonzero iconRes) gets an ImageTextBaseBinding in a
 * SelectedHolder, and type 0 gets a BooleanTextBinding in a Holder.
 */
package com.netease.cloudmusic.bottom

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.commonui.binding.BooleanTextBinding
import com.netease.cloudmusic.commonui.binding.ImageTextBaseBinding

/**
 * Rows of a bottom list dialog; rows with an icon use the icon layout. A click reports the row to
 * listener.
 */
class ItemAdapter : RecyclerView.Adapter<AbsHolder>() {
    var items: List<BottomItem>? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // Replacing the list redraws every row, so the lint warning about a full refresh is
            // suppressed on the setter.
            notifyDataSetChanged()
        }

    var listener: ItemBinder<BottomItem>? = null

    /**
     * At -1 it matches no position, so no row is marked. Setting it sends no notify, so a change
     * shows only when rows next bind.
     */
    var selectedPosition = -1

    /**
     * RecyclerView asks only for positions below getItemCount, which is 0 while items is null, so
     * the !! here holds.
     */
    override fun getItemViewType(position: Int): Int = if (items!![position].iconRes != 0) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) {
            SelectedHolder(ImageTextBaseBinding.inflate(inflater, parent, false))
        } else {
            Holder(BooleanTextBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: AbsHolder, position: Int) {
        holder.bindItem(position, items!![position], position == selectedPosition, listener)
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
