package com.netease.lookabroad.user.adapter

import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.user.binding.ProfileBinding
import com.netease.lookabroad.user.meta.ProfileMeta

class ProfileViewHolder(
    binding: ProfileBinding
) : TypeBindingViewHolder<ProfileMeta, ProfileBinding>(binding) {
    /**
     * Tracks the copy button at position 2 in the same info card module as the edit button, which
     * is position 1.
     */
    init {
        // 复制按钮埋点
        BiLog.bind(binding.copyButton)
            .module("btn_infocard")
            .event()
            .position(2)
            .key("spm")
            .action("copy")
            .extra("target_ext", "copy")
    }
}
