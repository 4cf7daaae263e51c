/*
 * Binds one Bucket into its row layout and routes row clicks to the adapter's ItemBinder, with
 * ClickTracker start and end calls around each click.
 */
package com.netease.lookabroad.appcommon.picker.ui

import android.view.View
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.databinding.PickerBucketBinding
import com.netease.lookabroad.appcommon.picker.meta.Bucket

class BucketViewHolder(
    val binding: PickerBucketBinding,
    private var itemClickListener: ItemBinder<Bucket>
) {

    fun bind(item: Bucket, position: Int, isLast: Boolean) {
        binding.setBucket(item)
        binding.setSelected(isLast)

        // The listener is replaced on every bind, so a reused row reports the position and bucket
        // from its latest bind.
        binding.root.setOnClickListener { onItemClick(this, position, item, it) }
    }

    companion object {

        private fun onItemClick(
            holder: BucketViewHolder,
            position: Int,
            item: Bucket,
            view: View
        ) {
            ClickTracker.onClickStart(view)
            holder.let {
                it.itemClickListener.bindItem(view, position, item)
            }
            ClickTracker.onClickEnd(view)
        }
    }


}
