/*
 * Shows a sent template message inside the shared message row. A template layout is inflated once,
 * added to avatarContainer at construction, and rebound on each render after the base class
 * renders the row. Render sets no tap handler; only a long press on contentText is forwarded.
 */
package com.netease.lookabroad.privateMsg.adapter

import android.view.LayoutInflater
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message
import com.netease.lookabroad.user.binding.MessageItemBinding
import com.netease.lookabroad.user.binding.TemplateV3Binding

class MsgSendTemplateV3ViewHolder(binding: MessageItemBinding) :
    MsgSendBaseViewHolder<TemplateV3Message>(binding) {

    private val innerBinding: TemplateV3Binding by lazy {
        TemplateV3Binding.inflate(
            LayoutInflater.from(
                binding.root.context
            )
        )
    }

    init {
        binding.avatarContainer.addView(innerBinding.root)
    }

    override fun render(
        item: TemplateV3Message,
        position: Int,
        clickListener: ItemBinder<TemplateV3Message>?
    ) {
        super.render(item, position, clickListener)
        innerBinding.setTemplateMessage(item)
        innerBinding.contentText.setOnLongClickListener {
            onLongClick(it, item)
            return@setOnLongClickListener true
        }

        // Applies the variables set above right away rather than on the next frame.
        innerBinding.executePendingBindings()
    }

}
