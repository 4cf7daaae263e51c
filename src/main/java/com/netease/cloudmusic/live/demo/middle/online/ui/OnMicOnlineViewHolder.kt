/*
 * View holder for users on the mic. It sets a SpeakVolumeDrawable as the root background once per
 * holder, then copies each user's list index into the binding on every bind.
 */
package com.netease.cloudmusic.live.demo.middle.online.ui

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.demo.databinding.RtcUserAvatarBinding
import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo

class OnMicOnlineViewHolder(val binding: RtcUserAvatarBinding) : TypeBindingViewHolder<RtcUserInfo, RtcUserAvatarBinding>(binding) {

    init {
        binding.rootLayout.background = SpeakVolumeDrawable()
    }

    override fun render(item: RtcUserInfo?, position: Int, clickListener: ItemBinder<RtcUserInfo>?) {
        // A null item shows 0.
        binding.index = item?.index ?: 0
    }
}
