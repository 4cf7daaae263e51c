/*
 * Binds one follower row: it hands the item and two view models to the data binding, routes row
 * clicks to the list's item binder, and attaches analytics tracking to the row, the divider and
 * the follow button. The view models come from the activity's ViewModelProvider, so every row
 * shares the same ExtendViewModel and FollowerViewModel instances with the rest of that activity.
 */
package com.netease.lookabroad.privateMsg.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.getFragmentActivity
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.privateMsg.vm.FollowerViewModel
import com.netease.lookabroad.user.binding.FollowerItemBinding

class FollowerItemVH(val binding: FollowerItemBinding) : TypeBindingViewHolder<PrivateMsgFollowerItem, FollowerItemBinding>(binding) {

    override fun render(item: PrivateMsgFollowerItem?, position: Int, clickListener: ItemBinder<PrivateMsgFollowerItem>?) {
        binding.setFollowerItem(item)
        // If getFragmentActivity returns null, the !! throws here, before any view model is bound.
        val activity = context.getFragmentActivity()!!
        val viewModel = ViewModelProvider(activity).get(ExtendViewModel::class.java)
        binding.setViewModel(viewModel)
        binding.setListViewModel(ViewModelProvider(activity).get(FollowerViewModel::class.java))

        binding.setClickHandler(View.OnClickListener {
            ClickTracker.onClickStart(it)
            // adapterPosition is read when the click happens, not when the row renders, so the
            // binder gets the row's current place even after items have shifted.
            clickListener?.bindItem(it, adapterPosition, item)
            ClickTracker.onClickEnd(it)
        })

        val logger = BiLog
        val cover = item?.userInfo?.fansId
        logger.track(binding.root).elementId("cell_user_list").markElement().resourceType("user")
            .resourceId(cover)
            .position(position)
            .extras {
                // Only mutualFollow exactly true gives "friends"; false, null or a missing
                // userInfo all give "follow".
                it["target_ext"] = if (item?.userInfo?.mutualFollow == true) "friends" else "follow"
            }

        // The exposure key embeds fansId, so a row with no userInfo gets the key
        // "FollowerItemVH_null".
        logger.exposure(binding.root, "FollowerItemVH_$cover")

        val type = if (item?.userInfo?.mutualFollow == true) "following" else "unfollowing"

        logger.track(binding.divider).elementId("btn_chat").markElement().resourceType("user").resourceId(type).extras {
            it["target_ext"] = type
        }

        logger.track(binding.followButton).elementId("btn_follow").markElement().resourceType("user").resourceId(cover).extras {
            it["target_ext"] = cover
        }
    }
}
