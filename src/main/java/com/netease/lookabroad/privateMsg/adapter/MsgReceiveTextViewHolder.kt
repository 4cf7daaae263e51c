/*
 * Renders an incoming text message. A text layout is added into avatarContainer, with link
 * handling and the shared activity ExtendViewModel set once. Each render binds the base row, then
 * the message, and routes long presses on the text to onLongClick.
 */
package com.netease.lookabroad.privateMsg.adapter

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.privateMsg.meta.msg.TextMessage
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.binding.MessageItemBinding
import com.netease.lookabroad.user.binding.TextMessageBinding2

class MsgReceiveTextViewHolder(binding: MessageItemBinding) :
    MsgReceiveBaseViewHolder<TextMessage>(binding) {

    private val vm by lazy {
        ViewModelProvider(binding.root.context as FragmentActivity).get(ExtendViewModel::class.java)
    }

    private val innerBinding by lazy { TextMessageBinding2.inflate(LayoutInflater.from(binding.root.context)) }

    init {
        // LinkMovementMethod lets clickable spans in the message text react to taps. It is set
        // once because the same TextView is reused across binds.
        innerBinding.textView.movementMethod = LinkMovementMethod.getInstance()
        innerBinding.setMessageViewModel(vm)
        binding.avatarContainer.addView(innerBinding.root)
    }

    override fun render(item: TextMessage, position: Int, clickListener: ItemBinder<TextMessage>?) {
        super.render(item, position, clickListener)
        innerBinding.setMessage(item)
        // The listener is replaced on each render so it captures the current item, and returning
        // true consumes the long press.
        innerBinding.textView.setOnLongClickListener {
            onLongClick(it, item)
            true
        }
        innerBinding.executePendingBindings()
    }

}
