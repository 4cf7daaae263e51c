/*
 * Renders a profile info-card row: init registers analytics on the copy button once, and each
 * render binds the meta and a click listener into the data binding.
 */
package com.netease.lookabroad.user.adapter

import android.view.View
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.user.BR
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.user.binding.ProfileBinding
import com.netease.lookabroad.user.meta.ProfileMeta

class ProfileViewHolder(
    binding: ProfileBinding
) : TypeBindingViewHolder<ProfileMeta, ProfileBinding>(binding) {
    /**
     * Runs once per holder; the edit button in AboutViewHolder uses position 1, and this copy
     * button uses position 2.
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

    override fun render(item: ProfileMeta?, position: Int, clickListener: ItemBinder<ProfileMeta>?) {
        mBinding.setVariable(BR.profileMeta, item)
        // Clicks pass view, render-time position and item to the ItemBinder; a null item or
        // listener makes the click a no-op.
        mBinding.setVariable(BR.clickListener, View.OnClickListener { v -> item?.let { clickListener?.bindItem(v, position, it) } })
    }
}
