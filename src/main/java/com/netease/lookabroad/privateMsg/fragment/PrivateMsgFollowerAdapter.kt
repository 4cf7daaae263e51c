/*
 * Paged adapter for follower rows that passes the item binder to its base class, inflates every
 * row from one layout, and treats empty, error and loading as status states.
 */
package com.netease.lookabroad.privateMsg.fragment

import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.nova.autobind.BaseBindingAdapter
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem
import com.netease.lookabroad.user.LayoutIds

class PrivateMsgFollowerAdapter(
    onItemClickListener: ItemBinder<PrivateMsgFollowerItem>
) : BaseBindingAdapter<PrivateMsgFollowerItem, FollowerItemVH>(onItemClickListener) {
    /**
     * Any other state, including null, counts as normal content.
     */
    override fun isStatusState(state: LoadState?): Boolean {
        return state == LoadState.EMPTY || state == LoadState.ERROR || state == LoadState.LOADING
    }

    /**
     * The holder class is ignored, so every view type uses this layout.
     */
    override fun getLayoutId(clazz: Class<out TypeBindingViewHolder<Any, ViewDataBinding>>?): Int {
        return LayoutIds.item_private_msg_follower
    }
}
