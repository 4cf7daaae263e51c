/*
 * Feeds a fixed list of batch options to a list popup, one row per option. Every row's holder gets
 * the same click listener. The last row is bound as checked, and every item id is 0.
 */
package com.netease.lookabroad.gift.panel.drop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.gift.binding.BatchInfoBinding
import com.netease.play.gift.meta.BatchInfo

class BatchAdapter(list: List<BatchInfo>, onItemClickListener: ItemBinder<BatchInfo>) : BaseAdapter() {
    private var onItemClickListener: ItemBinder<BatchInfo>
    private var items: List<BatchInfo>

    init {
        items = list
        this.onItemClickListener = onItemClickListener
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A holder is reused only when the recycled view carries one in its tag; otherwise a new
     * binding and holder are created and the binding's root is returned.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val viewHolder: BatchViewHolder
        val ret: View
        if (view == null || view.tag == null) {
            val inflater = LayoutInflater.from(parent.context)
            val binding = BatchInfoBinding.inflate(inflater, parent, false)
            viewHolder = BatchViewHolder(binding, onItemClickListener)
            ret = viewHolder.binding.root
        } else {
            ret = view
            viewHolder = view.tag as BatchViewHolder
        }
        // The checked flag is true only for the last position; for example, with 3 options only
        // position 2 is checked.
        viewHolder.bind(getItem(position) as BatchInfo, position, position == count - 1)
        ClickTracker.onGetView(position, view, parent)
        return ret
    }
}
