/*
 * Recycler adapter for the image browser. It inflates a DonutProgressBaseBinding per holder and
 * forwards each bound item, its position and the click listener to ImageViewHolder.bind. It also
 * counts the selected items.
 */
package com.netease.cloudmusic.image.browser

import android.view.LayoutInflater
import android.view.ViewGroup

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.commonui.binding.DonutProgressBaseBinding
import com.netease.cloudmusic.image.browser.strategy.ImageItem

class ImageBrowserAdapter(
        private val onItemClickListener: ItemBinder<ImageItem>,
) : NovaRecyclerView.NovaAdapter<ImageItem, ImageViewHolder>() {

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): ImageViewHolder =
        DonutProgressBaseBinding.inflate(LayoutInflater.from(parent!!.context), parent, false)
            .let(::ImageViewHolder)


    fun getCheckedCount(): Int {
        // This counts across all items, not only those currently visible.
        return items.count { it.selected }
    }

    override fun onBindNormalViewHolder(holder: ImageViewHolder?, position: Int) {
        holder?.let {
            val item = getItem(position)
            it.bind(position, item, onItemClickListener)
        }
    }

}
