/*
 * Picks the view holder class for a template message, as a function object that can be passed
 * wherever a message-to-holder-class mapping is expected.
 */
package com.netease.lookabroad.privateMsg.holder

import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.privateMsg.adapter.MsgReceiveTemplateV3ViewHolder
import com.netease.lookabroad.privateMsg.adapter.MsgSendTemplateV3ViewHolder
import com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message

object TemplateV3MessageViewTypeSelector :
    (TemplateV3Message) -> Class<out TypeBindingViewHolder<TemplateV3Message, out ViewDataBinding>> {

    override fun invoke(it: TemplateV3Message):
            Class<out TypeBindingViewHolder<TemplateV3Message, out ViewDataBinding>> {
        // Only isSendMsg decides: sent messages get the send holder, and every other message gets
        // the receive holder.
        return if (it.isSendMsg) {
            MsgSendTemplateV3ViewHolder::class.java
        } else {
            MsgReceiveTemplateV3ViewHolder::class.java
        }
    }
}
