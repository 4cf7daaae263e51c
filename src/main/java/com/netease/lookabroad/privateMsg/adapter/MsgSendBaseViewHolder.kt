/*
 * Base for outgoing message rows, with the same steps as the incoming base. After the parent
 * render, it binds the message to the outer layout, sets the avatar when a URL resolves, and
 * flushes the bindings.
 */
package com.netease.lookabroad.privateMsg.adapter

import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.appcommon.ui.BindingAdapters
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.user.binding.MessageItemBinding

open class MsgSendBaseViewHolder<T: SingleMessage>(val binding: MessageItemBinding): PrivateMsgDetailBaseHolder<T>(binding) {

    override fun render(item: T, position: Int, clickListener: ItemBinder<T>?) {
        super.render(item, position, clickListener)
        binding.setMessage(item)
        // A null avatar URL skips setAvatarUrl for this bind.
        MessageAvatarUtils.resolveAvatarUrl(item)?.let { BindingAdapters.setAvatarUrl(binding.avatar, it) }
        binding.executePendingBindings()
    }

}
