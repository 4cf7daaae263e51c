/*
 * Renders the follower and following row: init attaches analytics to both buttons once, and render
 * binds the meta plus one shared click listener. The adapter's ItemBinder tells the buttons apart.
 */
package com.netease.lookabroad.user.adapter

import android.view.View
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.user.BR
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.user.binding.RevenueBinding
import com.netease.lookabroad.user.meta.RevenueMeta

class RevenueViewHolder(
    binding: RevenueBinding
) : TypeBindingViewHolder<RevenueMeta, RevenueBinding>(binding) {
    /**
     * Both registrations share position 1 but use separate modules and actions, so the two buttons
     * are logged as distinct events.
     */
    init {
        // 粉丝按钮埋点
        BiLog.bind(binding.followerButton)
            .module("btn_follower")
            .event()
            .position(1)
            .key("spm")
            .action("btn_follower")
            .extra("target_ext", "btn_follower")

        // 关注按钮埋点
        BiLog.bind(binding.followingButton)
            .module("btn_following")
            .event()
            .position(1)
            .key("spm")
            .action("btn_following")
            .extra("target_ext", "btn_following")
    }

    /**
     * Binds the row's meta; clicks on its entries go to the adapter's listener (by view id).
     */
    override fun render(item: RevenueMeta?, position: Int, clickListener: ItemBinder<RevenueMeta>?) {
        mBinding.setVariable(BR.revenueMeta, item)
        // A single listener serves both buttons, and it does nothing when the item or the listener
        // is null.
        mBinding.setVariable(BR.clickListener, View.OnClickListener { v -> item?.let { clickListener?.bindItem(v, position, it) } })
    }
}
