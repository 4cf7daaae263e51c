/*
 * Binds one MediaInfo to a square grid cell and forwards taps on the selection icon and on the
 * image to the fragment's ItemBinder, together with the cell position.
 */
package com.netease.lookabroad.appcommon.picker

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.databinding.AbstractMediaItemBinding
import com.netease.lookabroad.appcommon.picker.meta.MediaInfo

class ImagePickerHolder(private val binding: AbstractMediaItemBinding): TypeBindingViewHolder<MediaInfo, AbstractMediaItemBinding>(binding) {
    /**
     * Each holder sizes its cell once as (screen width − 30dp) / 3, used for both width and
     * height. Example: a 1080px screen at density 3 gives (1080 − 90) / 3 = 330px.
     */
    init {
        //3列
        val w = ((ScreenUtils.getScreenWidth(binding.root.context) - ScreenUtils.dpToPx(10 * 3f)) / 3f).toInt()
        val lp = binding.imageView.layoutParams
        lp.width = w
        lp.height = w
    }

    override fun render(item: MediaInfo?, position: Int, clickListener: ItemBinder<MediaInfo>?) {
        super.render(item, position, clickListener)
        binding.setInfo(item)
        // The position and item captured at bind time are passed along unchanged with the tapped
        // view.
        binding.selectedIcon.setOnClickListener {
            clickListener?.bindItem(it, position, item)
        }
        // The select icon toggles the selection; the image opens the preview.
        binding.imageView.setOnClickListener {
            ClickTracker.trackClickStart(it)
            clickListener?.bindItem(it, position, item)
            ClickTracker.trackClickEnd(it)
        }
    }
}
