/*
 * Maps an unsupported message to its view holder class, so messages of unknown kinds still render
 * with a send-side or receive-side layout.
 */
package com.netease.lookabroad.privateMsg.holder

import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.privateMsg.adapter.MsgReceiveUnsupportedViewHolder
import com.netease.lookabroad.privateMsg.adapter.MsgSendUnsupportedViewHolder
import com.netease.lookabroad.privateMsg.meta.msg.UnsupportedMessage

object UnsupportedMessageViewTypeSelector :
    (UnsupportedMessage) -> Class<out TypeBindingViewHolder<UnsupportedMessage, out ViewDataBinding>> {

    override fun invoke(it: UnsupportedMessage):
            Class<out TypeBindingViewHolder<UnsupportedMessage, out ViewDataBinding>> {
        // The choice rests on isSendMsg alone: true selects the send holder, and false selects the
        // receive holder.
        return if (it.isSendMsg) {
            MsgSendUnsupportedViewHolder::class.java
        } else {
            MsgReceiveUnsupportedViewHolder::class.java
        }
    }
}
