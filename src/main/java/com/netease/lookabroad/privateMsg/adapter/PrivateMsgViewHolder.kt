/*
 * Binds one session row of the private message list. It sets the activity's shared ExtendViewModel
 * and the session item on the binding, and sends taps and long taps to the list's item binder. It
 * also toggles a live badge and registers the row and the badge with BiLog for tracking.
 */
package com.netease.lookabroad.privateMsg.adapter

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.utils.getFragmentActivity
import com.netease.lookabroad.appcommon.ui.BindingAdapters
import com.netease.lookabroad.privateMsg.session.SingleSessionItem
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.DrawableRes2
import com.netease.lookabroad.user.binding.SessionItemBinding

class PrivateMsgViewHolder(binding: SessionItemBinding) : TypeBindingViewHolder<SingleSessionItem, SessionItemBinding>(binding) {
    /**
     * The context must resolve to a FragmentActivity, or the !! throws.
     */
    private val vm by lazy {
        ViewModelProvider(binding.root.context.getFragmentActivity()!!).get(ExtendViewModel::class.java)
    }



    override fun render(item: SingleSessionItem?, position: Int, clickListener: ItemBinder<SingleSessionItem>?) {
        // This is set before the null check, so a null item still leaves the binding with the view
        // model.
        mBinding.setViewModel(vm)
        item?:return
        mBinding.setSessionItem(item)
        // through the binding, whose bindings set the row's (and the avatar's) click listener
        mBinding.setClickHandler {
            clickListener?.bindItem(it, adapterPosition, item)
        }
        // long clicks are reported with the position encoded as -position - 1
        mBinding.root.setOnLongClickListener {
            // A long click at position 3 arrives as -4. Taps pass adapterPosition, which is read
            // at click time.
            clickListener?.bindItem(it, -position - 1, item)
            true
        }

        // The badge shows only when the view model is not paused and the session is live. Hiding
        // it otherwise also clears it on recycled rows.
        if (!vm.paused && item.isLiving()) {
            BindingAdapters.setDraweeSrc(mBinding.ivLiveStatus, "res:///${DrawableRes2.bizType}")
            mBinding.ivLiveStatus.isVisible = true
        } else {
            mBinding.ivLiveStatus.isVisible = false
        }

        // This applies the binding values now rather than on the next frame.
        mBinding.executePendingBindings()

        with(BiLog) {
            bind(mBinding.root)
                .elementId("cell_user_list")
                .params()
                .resourceType("user")
                .resourceId(item.userInfo.userId)
                .position(position)
                .extras {
                    it.put("target_ext", "follow")
                }

            exposure(mBinding.root, "PrivateMsgViewHolder_${item.userInfo.userId}")
            bind(mBinding.ivLiveStatus)
                .elementId("btn_live")
                .params()
                .resourceType("user")
                .resourceId(item.userInfo.userId)
                .extras {
                    it.put("target_ext", item.userInfo.userId)
                }
        }

    }
}
