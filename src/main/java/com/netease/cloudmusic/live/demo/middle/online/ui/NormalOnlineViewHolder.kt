/*
 * View holder for ordinary online users that copies each profile's list index into its binding.
 * NormalTypeSelector routes every OnlineUserProfile here.
 */
package com.netease.cloudmusic.live.demo.middle.online.ui

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.demo.databinding.NormalOnlineBinding
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile

class NormalOnlineViewHolder(val binding: NormalOnlineBinding) : TypeBindingViewHolder<OnlineUserProfile, NormalOnlineBinding>(binding) {

    override fun render(item: OnlineUserProfile?, position: Int, clickListener: ItemBinder<OnlineUserProfile>?) {
        // A null item shows 0, while the controller assigns real indices starting from 1.
        binding.index = item?.index ?: 0
    }
}
