/*
 * Adapter for the bucket drop-down list. It serves rows from a fixed Bucket list and reuses a
 * recycled row only when its tag holds a BucketViewHolder. Each row is bound through that holder,
 * which passes clicks on to the supplied ItemBinder. ClickTracker.onGetView gets the position,
 * recycled view and parent before each row is returned.
 */
package com.netease.lookabroad.appcommon.picker.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.databinding.PickerBucketBinding
import com.netease.lookabroad.appcommon.picker.meta.Bucket

class BucketAdapter(
    private var items: List<Bucket>,
    private var itemClickListener: ItemBinder<Bucket>
) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: BucketViewHolder
        val rowView: View
        // A recycled row without a tag is not reused; a fresh binding is inflated instead, without
        // attaching it to parent.
        if (convertView == null || convertView.tag == null) {
            val binding = PickerBucketBinding.inflate(
                LayoutInflater.from(parent.context), parent,
                false
            )
            viewHolder = BucketViewHolder(binding, itemClickListener)
            rowView = viewHolder.binding.root
        } else {
            val tag = convertView.tag
            if (tag == null) {
                val e = NullPointerException("null cannot be cast to non-null type com.netease.lookabroad.appcommon.picker.ui.ViewHolder")
                ClickTracker.onGetView(position, convertView, parent)
                throw e
            }
            viewHolder = tag as BucketViewHolder
            rowView = convertView
        }
        // Only the final row gets the selected flag, e.g. with 5 buckets only position 4 is
        // marked.
        viewHolder.bind(getItem(position) as Bucket, position, position == count - 1)
        ClickTracker.onGetView(position, convertView, parent)
        return rowView
    }
}
