/*
 * Renders an about-me row: init registers analytics on the edit button once, and each render
 * pushes the meta and a fresh click listener into the data binding.
 */
package com.netease.lookabroad.user.adapter

import android.view.View
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.user.BR
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.user.binding.AboutMeBinding
import com.netease.lookabroad.user.meta.AboutMeta

class AboutViewHolder(
    binding: AboutMeBinding
) : TypeBindingViewHolder<AboutMeta, AboutMeBinding>(binding) {
    /**
     * Registered once per holder in init rather than on every render, so recycled holders are not
     * bound again.
     */
    init {
        // 编辑按钮埋点
        BiLog.bind(binding.followButton)
            .module("btn_infocard")
            .event()
            .position(1)
            .action("about_me_edit")
            .key("spm")
            .extra("target_ext", "about_me_edit")
    }

    override fun render(item: AboutMeta?, position: Int, clickListener: ItemBinder<AboutMeta>?) {
        mBinding.setVariable(BR.aboutMeta, item)
        // Forwards the clicked view, render-time position and item to the adapter's ItemBinder;
        // with a null item or listener a click does nothing.
        mBinding.setVariable(BR.clickListener, View.OnClickListener { v -> item?.let { clickListener?.bindItem(v, position, it) } })
    }
}
