/*
 * Fallback row for messages of unsupported type. The base class binds the outer row with the
 * message and avatar, and a PrivateMsgItemBinding placed in avatarContainer holds the activity
 * ExtendViewModel. The message itself is not set on the inner layout; render only attaches a click
 * handler, and no long-press handling is wired.
 */
package com.netease.lookabroad.privateMsg.adapter

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.privateMsg.meta.msg.UnsupportedMessage
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.binding.MessageItemBinding
import com.netease.lookabroad.user.binding.PrivateMsgItemBinding

class MsgReceiveUnsupportedViewHolder(binding: MessageItemBinding): MsgReceiveBaseViewHolder<UnsupportedMessage>(binding) {

    private val vm by lazy {
        ViewModelProvider(binding.root.context as FragmentActivity).get(ExtendViewModel::class.java)
    }

    private val innerBinding by lazy {PrivateMsgItemBinding.inflate(LayoutInflater.from(binding.root.context))}

    init {
        innerBinding.setViewModel(vm)
        binding.avatarContainer.addView(innerBinding.root)
    }

    override fun render(item: UnsupportedMessage, position: Int, clickListener: ItemBinder<UnsupportedMessage>?) {
        super.render(item, position, clickListener)
        // The tracking calls bracket the ItemBinder callback. When clickListener is null, only the
        // tracking runs.
        innerBinding.setClickListener(View.OnClickListener {
            ClickTracker.trackClickStart(it)
            clickListener?.bindItem(it, position, item)
            ClickTracker.trackClickEnd(it)
        })
        innerBinding.executePendingBindings()
    }
}
