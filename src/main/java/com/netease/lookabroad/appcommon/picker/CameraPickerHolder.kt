/*
 * Square camera tile for the picker grid. Its size is set once at construction, and each render
 * only forwards taps to the item binder.
 */
package com.netease.lookabroad.appcommon.picker

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.databinding.CameraPickerItemBinding
import com.netease.lookabroad.appcommon.picker.meta.MediaInfo

class CameraPickerHolder(private val binding: CameraPickerItemBinding) : TypeBindingViewHolder<MediaInfo, CameraPickerItemBinding>(binding) {
    init {
        // Fits three tiles per row after 30dp of spacing. On a 1080px screen at density 3, (1080 -
        // 90) / 3 gives 330px, used for both width and height.
        val w = ((ScreenUtils.getScreenWidth(binding.root.context) - ScreenUtils.dp2px(30f)) / 3f).toInt()
        val lp = binding.cameraLayout.layoutParams
        lp.width = w
        lp.height = w
    }

    // The tile hands its taps to the picker's click binder, which opens the camera for type 1000.
    override fun render(item: MediaInfo?, position: Int, clickListener: ItemBinder<MediaInfo>?) {
        binding.root.setOnClickListener { clickListener?.bindItem(it, position, item) }
    }
}
