/*
 * Binds an ExtendData chat entry. The activity's ExtendViewModel and the item go into the layout,
 * a row tap is forwarded to the item binder, and a tracking record is made on each render.
 */
package com.netease.lookabroad.privateMsg.adapter

import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.getFragmentActivity
import com.netease.lookabroad.privateMsg.extend.ExtendData
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.binding.ChatItemBinding
import androidx.lifecycle.ViewModelProvider

class PrivateMsgExtendViewHolder(binding: ChatItemBinding) :
    TypeBindingViewHolder<ExtendData, ChatItemBinding>(binding) {

    /**
     * The !! throws if the context resolves to no FragmentActivity; the activity scope shares one
     * ExtendViewModel with the other holders there.
     */
    private val vm: ExtendViewModel by lazy {
        ViewModelProvider(
            binding.root.context.getFragmentActivity()!!
        ).get(ExtendViewModel::class.java)
    }

    override fun render(item: ExtendData?, position: Int, clickListener: ItemBinder<ExtendData>?) {
        mBinding.setViewModel(vm)

        // The view model is set even for a null item, which then skips data, click and tracking.
        item ?: return
        mBinding.setExtendData(item)

        mBinding.root.setOnClickListener {
            ClickTracker.begin(it)
            // adapterPosition is read when the tap happens, so it reflects the row's position at
            // that moment rather than the one passed to render.
            clickListener?.bindItem(it, adapterPosition, item)
            ClickTracker.end(it)
        }

        mBinding.executePendingBindings()

        BiLog.with ( mBinding.root ).forView ( "cell_follower" ).init ( ).event ( "spm" ).target ( "cell_follower" ).record {
            it.put("target_ext", "cell_follower")
        }
    }
}
