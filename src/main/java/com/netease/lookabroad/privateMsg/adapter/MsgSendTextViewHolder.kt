/*
 * Shows a sent text message in the shared row. At construction the text layout is inflated once,
 * made link-clickable and given the activity-scoped ExtendViewModel. Each render binds the message
 * after the base row and forwards long presses on contentText.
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
import com.netease.lookabroad.user.binding.TextMessageBinding

class MsgSendTextViewHolder(binding: MessageItemBinding) :
    MsgSendBaseViewHolder<TextMessage>(binding) {

    /**
     * ViewModelProvider on the activity returns the same ExtendViewModel to every holder in that
     * activity; the cast throws if the view's context is not a FragmentActivity.
     */
    private val vm: ExtendViewModel by lazy {
        ViewModelProvider(binding.root.context as FragmentActivity).get(ExtendViewModel::class.java)
    }

    private val innerBinding: TextMessageBinding by lazy {
        TextMessageBinding.inflate(
            LayoutInflater.from(
                binding.root.context
            )
        )
    }

    init {
        // LinkMovementMethod lets link spans in the text respond to taps.
        innerBinding.contentText.movementMethod = LinkMovementMethod.getInstance()
        innerBinding.setViewModel(vm)
        binding.avatarContainer.addView(innerBinding.root)
    }

    override fun render(item: TextMessage, position: Int, clickListener: ItemBinder<TextMessage>?) {
        super.render(item, position, clickListener)

        innerBinding.setTextMessage(item)
        innerBinding.contentText.setOnLongClickListener {
            onLongClick(it, item)
            return@setOnLongClickListener true
        }

        innerBinding.executePendingBindings()
    }


}
